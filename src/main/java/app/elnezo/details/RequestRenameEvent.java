/*
 * An event carrying a title. Equality, hashing and the text form use only title, so the handled
 * flag never affects whether two events match.
 */
package app.elnezo.details;

import kotlin.jvm.internal.Intrinsics;

import unnamed.StringHelper;

public final class RequestRenameEvent extends AppEvent {

    /**
     * No constructor assigns this field, so it starts as null and must be set before hashCode is
     * called, because hashCode dereferences it.
     */
    public String title;
    /**
     * This flag is left out of equals and hashCode, so marking an event handled does not change
     * its identity in collections.
     */
    public boolean handled;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RequestRenameEvent)) {
            return false;
        }
        RequestRenameEvent requestRenameEvent = (RequestRenameEvent) obj;
        if (!Intrinsics.areEqual(this.title, requestRenameEvent.title)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.title.hashCode();
    }

    @Override
    public final String toString() {
        return StringHelper.joinTripleBuilder("RequestRenameEvent(title=", this.title, ")");
    }
}
