/*
 * Ignores the incoming list state and returns one rebuilt from the captured filter and rows,
 * whatever the mode.
 */
package earphone.storage.state

import com.zenderex.atmosphere.headset.MelraNexFilter

class StateListWrapper(
    private val filter: MelraNexFilter,
    private val items: List<EarphoneRecordingRowItemVm>,
    private val mode: Int
) : (EarphoneListState) -> EarphoneListState {
    override fun invoke(it: EarphoneListState): EarphoneListState {
        return when (mode) {
            0 -> EarphoneListState.of(filter, items)
            else -> EarphoneListState.of(filter, items)
        }
    }
}
