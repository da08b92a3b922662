/*
 * Action pairing an EarphoneListState with an update object. Two actions are equal only when both
 * fields match under a null-aware comparison.
 */
package earphone.storage.state;

public final class ListChangedEvent extends EarphoneStorageAction {

    public final EarphoneListState state;

    public final com.bumptech.glide.c update;

    public ListChangedEvent(EarphoneListState earphoneListState, com.bumptech.glide.c state) {
        super();

        this.state = earphoneListState;
        this.update = state;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof ListChangedEvent)) return false;

        ListChangedEvent listChangedEvent = (ListChangedEvent) object;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.state, listChangedEvent.state)) return false;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.update, listChangedEvent.update)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Combines hashes as state * 31 + update; for example, a state hash of 2 and an update
        // hash of 5 give 67. Both fields must be non-null here.
        return this.update.hashCode() + (this.state.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "ListChanged(state=" + this.state + ", update=" + this.update + ")";
    }

}
