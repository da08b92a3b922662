/*
 * View model for one earphone recording row: the recording itself, a transfer value of type e_2,
 * and selected and deleting flags. The recording is also handed to the VM base class. Instances
 * are compared field by field. copy builds a changed instance from an existing one under a bit
 * mask.
 */
package earphone.storage.state;

import com.galtavo.entity.VM;
import com.galtavo.transaient.proider.net.HashCombiner;
import com.zenderex.atmosphere.headset.EarphoneRecordingRowItem;

public final class EarphoneRecordingRowItemVm extends VM<EarphoneRecordingRowItem> {
    public final EarphoneRecordingRowItem data;
    public final com.bumptech.glide.e_2 transfer;
    public final boolean selected;
    public final boolean deleting;

    public EarphoneRecordingRowItemVm(EarphoneRecordingRowItem data, com.bumptech.glide.e_2 transferState, boolean selected, boolean deleting) {
        super(data);
        // Only the transfer value is null-checked here; data is passed to the base class and
        // stored without a check.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(transferState, "transfer");
        this.data = data;
        this.transfer = transferState;
        this.selected = selected;
        this.deleting = deleting;
    }

    /**
     * Copy helper keyed by the bit mask. Bits 1, 2, 4 and 8 keep data, transfer, selected and
     * deleting from the source, and a cleared bit takes the argument instead. There is no data
     * argument, so bit 1 must be set to keep the recording. Example: mask = 11 keeps data, transfer
     * and deleting and takes the selected argument.
     */
    public static EarphoneRecordingRowItemVm copy(EarphoneRecordingRowItemVm earphoneRecordingRowItemVm, com.bumptech.glide.e_2 transferState, boolean selected, boolean deleting, int mask) {
        EarphoneRecordingRowItem data;
        if ((mask & 1) != 0) {
            data = earphoneRecordingRowItemVm.data;
        } else {
            // With bit 1 cleared the recording becomes null, and the check below then throws
            // instead of building a row.
            data = null;
        }
        if ((mask & 2) != 0) {
            transferState = earphoneRecordingRowItemVm.transfer;
        }
        if ((mask & 4) != 0) {
            selected = earphoneRecordingRowItemVm.selected;
        }
        if ((mask & 8) != 0) {
            deleting = earphoneRecordingRowItemVm.deleting;
        }
        // Dereferences the source, so a null source throws here even when the mask takes nothing
        // from it.
        earphoneRecordingRowItemVm.getClass();
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(data, "mData");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(transferState, "transfer");
        return new EarphoneRecordingRowItemVm(data, transferState, selected, deleting);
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
        // Folds the fields in declaration order: data first, then transfer, each step multiplying
        // by 31. Then selected is folded in through HashCombiner, and deleting is added last. data
        // must be non-null here or this throws.
        return java.lang.Boolean.hashCode(this.deleting) + HashCombiner.combine(this.selected, (this.transfer.hashCode() + (this.data.hashCode() * 31)) * 31, 31);
    }

    @Override
    public final java.lang.String toString() {
        // The labels mData and isDeleting differ from the field names data and deleting.
        return "EarphoneRecordingRowItemVm(mData=" + this.data + ", transfer=" + this.transfer + ", selected=" + this.selected + ", isDeleting=" + this.deleting + ")";
    }
}
