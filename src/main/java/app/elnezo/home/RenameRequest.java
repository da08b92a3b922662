/*
 * Rename action holding the list item and the title; two requests are equal when both match, using
 * null-tolerant comparison.
 */
package app.elnezo.home;

import kotlin.jvm.internal.Intrinsics;

public final class RenameRequest extends ElneZoAction {
    public ElneZoItemViewModel elneZoInfo;
    /**
     * Rewritten by RenameNoteSuspend: kept as the new name on success, reset to the note's current
     * name on failure.
     */
    public String title;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RenameRequest)) {
            return false;
        }
        RenameRequest renameRequest = (RenameRequest) obj;
        if (!Intrinsics.areEqual(this.elneZoInfo, renameRequest.elneZoInfo)) {
            return false;
        }
        return Intrinsics.areEqual(this.title, renameRequest.title);
    }

    @Override
    public final int hashCode() {
        // Both fields must be non-null here; e.g. hashes 7 and 5 give 7*31 + 5 = 222.
        int i = this.elneZoInfo.hashCode() * 31;
        return this.title.hashCode() + i;
    }

    @Override
    public final String toString() {
        return "RequestRenameEvent(mElneZoInfo=" + this.elneZoInfo + ", title=" + this.title + ")";
    }
}
