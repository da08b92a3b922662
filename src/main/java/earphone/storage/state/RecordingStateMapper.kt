/*
 * Untyped state mapper chosen by mode. Mode 0 casts its input to a mode state and clears
 * select-all when the view model's headset flag is normal. Any other mode casts to a list state
 * and marks every call-note row as waiting, keeping the filter. Input of the wrong type makes the
 * cast throw.
 */
package earphone.storage.state

import com.galtavo.transaient.ui.offline.record.EarphoneStorageViewModel

internal class RecordingStateMapper(private val viewModel: EarphoneStorageViewModel, private val mode: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return when (mode) {
            0 -> {
                val modeState = it as EarphoneModeState
                if (viewModel.flagState.isHeadsetStateNormal) modeState.copy(
                    isAllSelectedMode = false
                ) else modeState
            }

            else -> {
                val st = it as EarphoneListState
                val targetStates = st.items.map { item ->
                    if (item.transfer is CallNoteItemType) viewModel.withDownloadState(item, MelraNexDownloadState.Waiting) else item
                }
                EarphoneListState.of(st.filter, targetStates)
            }
        }
    }
}
