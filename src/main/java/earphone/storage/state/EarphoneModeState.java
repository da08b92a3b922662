package earphone.storage.state;

import com.galtavo.transaient.proider.net.HashCombiner;

/**
 * Three flags for the storage screen: edit mode, select-all and a batch delete in progress.
 */
public final class EarphoneModeState {
    public final boolean isAllSelectedMode;
    public final boolean isBatchDeleting;
    public final boolean isEditMode;

    public EarphoneModeState(boolean z, boolean z2, boolean z3) {
        this.isEditMode = z;
        this.isAllSelectedMode = z2;
        this.isBatchDeleting = z3;
    }

    /**
     * Copy helper driven by bit mask i. A set bit keeps the old value: bit 1 for isEditMode, 2 for
     * isAllSelectedMode, 4 for isBatchDeleting. A cleared bit takes the argument, except batch
     * deleting, which becomes false. Example: i = 5 keeps the edit and batch flags and takes z2.
     */
    public static EarphoneModeState copy(EarphoneModeState earphoneModeState, boolean z, boolean z2, int i) {
        if ((i & 1) != 0) {
            z = earphoneModeState.isEditMode;
        }
        if ((i & 2) != 0) {
            z2 = earphoneModeState.isAllSelectedMode;
        }
        boolean z3 = (i & 4) != 0 ? earphoneModeState.isBatchDeleting : false;
        earphoneModeState.getClass();
        return new EarphoneModeState(z, z2, z3);
    }

    @Override
    public final boolean equals(java.lang.Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof EarphoneModeState)) {
            return false;
        }
        EarphoneModeState other = (EarphoneModeState) object;
        if (this.isEditMode != other.isEditMode || this.isAllSelectedMode != other.isAllSelectedMode || this.isBatchDeleting != other.isBatchDeleting) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return java.lang.Boolean.hashCode(this.isBatchDeleting) + HashCombiner.combine(this.isAllSelectedMode, java.lang.Boolean.hashCode(this.isEditMode) * 31, 31);
    }

    @Override
    public final java.lang.String toString() {
        return "EarphoneModeState(isEditMode=" + this.isEditMode + ", isAllSelectedMode=" + this.isAllSelectedMode + ", isBatchDeleting=" + this.isBatchDeleting + ")";
    }
}
