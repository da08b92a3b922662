/*
 * Each kind names one fixed reduction, and invoke casts its argument to the state type that kind
 * expects, so another type throws ClassCastException.
 */
package earphone.storage.state

import com.zenderex.atmosphere.headset.EarphoneHeaderState
import com.zenderex.atmosphere.headset.MelraNexFilter

/** Reduces header, mode or list state; [kind] selects the reduction. */
class StateReducer(private val kind: Int) : (Any) -> Any {

    override fun invoke(state: Any): Any {
        return when (kind) {
            // Kind 0 ignores the Boolean and returns Unit.
            0 -> (state as Boolean).let { Unit }
            1, 2, 4, 5, 6, 9, 10 -> reduceFlags(state as EarphoneModeState)
            3, 7, 11 -> reduceState(state as EarphoneListState)
            else -> defaultHeader(state as EarphoneHeaderState)
        }
    }

    private fun defaultHeader(current: EarphoneHeaderState): EarphoneHeaderState {
        // Ignores current and resets to a default header.
        return EarphoneHeaderState()
    }

    private fun reduceState(current: EarphoneListState): EarphoneListState {
        return when (kind) {
            // Kind 3 clears the selection on every row and keeps the filter.
            3 -> current.items.map { seg -> seg.copy(selected = false) }.run {
                EarphoneListState.of(current.filter, this)
            }
            // Kind 7 also resets the filter to LEFT_ONLY, while kind 11 keeps it.
            7 -> EarphoneListState(MelraNexFilter.LEFT_ONLY, emptyList())
            else -> EarphoneListState.of(current.filter, emptyList())
        }
    }

    private fun reduceFlags(current: EarphoneModeState): EarphoneModeState {
        return when (kind) {
            // Kinds 1, 5 and 9 clear only the socket error, while kinds 6 and 10 reach else and
            // clear all three flags.
            1, 5, 9 -> current.copy(isSocketError = false)
            2 -> EarphoneModeState(isSyncing = false, isLoadingMore = false, isSocketError = true)
            4 -> current.copy(isSyncing = false, isLoadingMore = false)
            else -> EarphoneModeState(isSyncing = false, isLoadingMore = false, isSocketError = false)
        }
    }
}
