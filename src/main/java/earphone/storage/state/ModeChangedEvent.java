/*
 * Action carrying a new EarphoneModeState. Equality is a null-aware comparison of the state.
 */
package earphone.storage.state;

public final class ModeChangedEvent extends EarphoneStorageAction {

    public final EarphoneModeState state;

    public ModeChangedEvent(EarphoneModeState state) {
        super();

        this.state = state;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof ModeChangedEvent)) return false;

        ModeChangedEvent modeChangedEvent = (ModeChangedEvent) object;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.state, modeChangedEvent.state)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Calls state.hashCode() directly, so state must be non-null for hashing.
        return this.state.hashCode();
    }

    @Override
    public final String toString() {
        return "ModeChanged(state=" + this.state + ")";
    }

}
