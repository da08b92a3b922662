package app.elnezo.home;

import io.reactivex.disposables.c;

/**
 * Request to rename a flash record to title. Both fields are set after construction.
 */
public final class RenameRequest extends ElneZoAction {
    public ElneZoItemViewModel elneZoInfo;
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
        if (!c.d(this.elneZoInfo, renameRequest.elneZoInfo)) {
            return false;
        }
        return c.d(this.title, renameRequest.title);
    }

    @Override
    public final int hashCode() {
        // Both fields must be set before hashing, or this throws a NullPointerException.
        int i = this.elneZoInfo.hashCode() * 31;
        return this.title.hashCode() + i;
    }

    @Override
    public final String toString() {
        return "RequestRenameEvent(mElneZoInfo=" + this.elneZoInfo + ", title=" + this.title + ")";
    }
}
