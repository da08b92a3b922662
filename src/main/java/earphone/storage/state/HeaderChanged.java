/*
 * Action carrying a required EarphoneHeaderState. Construction rejects a null state. equals and
 * hashCode delegate entirely to that state, so two actions match exactly when their states are
 * equal.
 */
package earphone.storage.state;

import com.zenderex.atmosphere.headset.EarphoneHeaderState;

public final class HeaderChanged extends EarphoneStorageAction {
    public final EarphoneHeaderState state;

    public HeaderChanged(EarphoneHeaderState earphoneHeaderState) {
        // Throwing on null here lets hashCode call state.hashCode without a check.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(earphoneHeaderState, "state");
        this.state = earphoneHeaderState;
    }

    @Override
    public final boolean equals(java.lang.Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof HeaderChanged)) {
            return false;
        }
        return kotlin.jvm.internal.Intrinsics.areEqual(this.state, ((HeaderChanged) object).state);
    }

    @Override
    public final int hashCode() {
        return this.state.hashCode();
    }

    @Override
    public final java.lang.String toString() {
        return "HeaderChanged(state=" + this.state + ")";
    }
}
