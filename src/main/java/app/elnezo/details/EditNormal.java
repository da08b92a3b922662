/*
 * An edit state that wraps another EditState, lastModel. Equality, hashing and the text form
 * depend only on that one wrapped value.
 */
package app.elnezo.details;

import kotlin.jvm.internal.Intrinsics;

public final class EditNormal extends EditState {
    /**
     * This may be null. Both equals and hashCode accept null, and a null lastModel hashes to 0.
     */
    public final EditState lastModel;

    public EditNormal(EditState editState) {
        this.lastModel = editState;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EditNormal)) {
            return false;
        }
        EditNormal editNormal = (EditNormal) obj;
        // Intrinsics.areEqual treats two nulls as equal, so two EditNormal values with no
        // lastModel compare equal.
        if (!Intrinsics.areEqual(this.lastModel, editNormal.lastModel)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        EditState editState = this.lastModel;
        if (editState == null) {
            return 0;
        }
        return editState.hashCode();
    }

    @Override
    public final String toString() {
        return "Normal(lastModel=" + this.lastModel + ")";
    }
}
