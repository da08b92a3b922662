package earphone.storage.state;

import com.galtavo.transaient.proider.net.HashCombiner;

/**
 * Three flags for the storage screen: edit mode, select-all and a batch delete in progress.
 */
public final class EarphoneModeState {
    public final boolean isAllSelectedMode;
    public final boolean isBatchDeleting;
    public final boolean isEditMode;

    public EarphoneModeState(boolean isEditMode, boolean isAllSelectedMode, boolean isBatchDeleting) {
        this.isEditMode = isEditMode;
        this.isAllSelectedMode = isAllSelectedMode;
        this.isBatchDeleting = isBatchDeleting;
    }

    /**
     * Copy helper driven by the bit mask. A set bit keeps the old value: bit 1 for isEditMode, 2 for
     * isAllSelectedMode, 4 for isBatchDeleting. A cleared bit takes the argument, except batch
     * deleting, which becomes false. Example: mask = 5 keeps the edit and batch flags and takes
     * isAllSelectedMode.
     */
    public static EarphoneModeState copy(EarphoneModeState earphoneModeState, boolean isEditMode, boolean isAllSelectedMode, int mask) {
        if ((mask & 1) != 0) {
            isEditMode = earphoneModeState.isEditMode;
        }
        if ((mask & 2) != 0) {
            isAllSelectedMode = earphoneModeState.isAllSelectedMode;
        }
        boolean isBatchDeleting = (mask & 4) != 0 ? earphoneModeState.isBatchDeleting : false;
        earphoneModeState.getClass();
        return new EarphoneModeState(isEditMode, isAllSelectedMode, isBatchDeleting);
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
