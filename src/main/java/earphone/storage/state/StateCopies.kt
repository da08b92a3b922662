package earphone.storage.state

import com.bumptech.glide.e_2

/** The row's copy with named values, as the Kotlin callers write it; bit 1 of the Java copy keeps the recording. */
fun EarphoneRecordingRowItemVm.copy(
    transfer: e_2 = this.transfer,
    selected: Boolean = this.selected,
    deleting: Boolean = this.deleting,
): EarphoneRecordingRowItemVm = EarphoneRecordingRowItemVm.copy(this, transfer, selected, deleting, 1)

/** The mode flags' copy with named values, as the Kotlin callers write it. */
fun EarphoneModeState.copy(
    isEditMode: Boolean = this.isEditMode,
    isAllSelectedMode: Boolean = this.isAllSelectedMode,
    isBatchDeleting: Boolean = this.isBatchDeleting,
): EarphoneModeState = EarphoneModeState(isEditMode, isAllSelectedMode, isBatchDeleting)
