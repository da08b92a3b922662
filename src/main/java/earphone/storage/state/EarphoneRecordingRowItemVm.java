package earphone.storage.state;

import com.galtavo.entity.VM;
import com.galtavo.transaient.proider.net.HashCombiner;
import com.zenderex.atmosphere.headset.EarphoneRecordingRowItem;

/**
 * Row view model: one recording plus its transfer state, a selection flag and a deleting flag.
 * Equality covers all four fields.
 */
public final class EarphoneRecordingRowItemVm extends VM<EarphoneRecordingRowItem> {
    public final EarphoneRecordingRowItem data;
    public final com.bumptech.glide.e_2 transfer;
    public final boolean selected;
    public final boolean deleting;

    public EarphoneRecordingRowItemVm(EarphoneRecordingRowItem earphoneRecordingRowItem, com.bumptech.glide.e_2 transferState, boolean z, boolean z2) {
        super(earphoneRecordingRowItem);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(transferState, "transfer");
        this.data = earphoneRecordingRowItem;
        this.transfer = transferState;
        this.selected = z;
        this.deleting = z2;
    }

    /**
     * Copy helper keyed by bit mask i. Bits 1, 2, 4 and 8 keep data, transfer, selected and
     * deleting from the source, and a cleared bit takes the argument instead. There is no data
     * argument, so bit 1 must be set to keep the recording. Example: i = 11 keeps data, transfer
     * and deleting and takes z as selected.
     */
    public static EarphoneRecordingRowItemVm copy(EarphoneRecordingRowItemVm earphoneRecordingRowItemVm, com.bumptech.glide.e_2 transferState, boolean z, boolean z2, int i) {
        EarphoneRecordingRowItem data;
        if ((i & 1) != 0) {
            data = earphoneRecordingRowItemVm.data;
        } else {
            data = null;
        }
        if ((i & 2) != 0) {
            transferState = earphoneRecordingRowItemVm.transfer;
        }
        com.bumptech.glide.e_2 transferState2 = transferState;
        if ((i & 4) != 0) {
            z = earphoneRecordingRowItemVm.selected;
        }
        boolean z3 = z;
        if ((i & 8) != 0) {
            z2 = earphoneRecordingRowItemVm.deleting;
        }
        earphoneRecordingRowItemVm.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "mData");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(transferState2, "transfer");
        return new EarphoneRecordingRowItemVm(data, transferState2, z3, z2);
    }

    @Override
    public final boolean equals(java.lang.Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof EarphoneRecordingRowItemVm)) {
            return false;
        }
        EarphoneRecordingRowItemVm other = (EarphoneRecordingRowItemVm) object;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.data, other.data)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.transfer, other.transfer)) {
            return false;
        }
        if (this.selected != other.selected) {
            return false;
        }
        if (this.deleting != other.deleting) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Multiplier-31 hash over data, transfer, selected and deleting, in that order.
        return java.lang.Boolean.hashCode(this.deleting) + HashCombiner.combine(this.selected, (this.transfer.hashCode() + (this.data.hashCode() * 31)) * 31, 31);
    }

    @Override
    public final java.lang.String toString() {
        return "EarphoneRecordingRowItemVm(mData=" + this.data + ", transfer=" + this.transfer + ", selected=" + this.selected + ", isDeleting=" + this.deleting + ")";
    }
}
