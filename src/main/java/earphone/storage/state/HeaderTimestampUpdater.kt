/*
 * Header-state transform that stamps a time on one ear: LEFT and RIGHT pass true and false to
 * updateSideTimestamp, which returns the updated header.
 */
package earphone.storage.state

import com.zenderex.atmosphere.headset.EarSide
import com.zenderex.atmosphere.headset.EarphoneHeaderState

class HeaderTimestampUpdater(
    private val mode: EarSide,
    private val timestamp: Long
) : (EarphoneHeaderState) -> EarphoneHeaderState {

    override fun invoke(current: EarphoneHeaderState): EarphoneHeaderState {
        return when (mode) {
            EarSide.LEFT -> util.CollectionUtils.updateSideTimestamp(current, true, timestamp)
            EarSide.RIGHT -> util.CollectionUtils.updateSideTimestamp(current, false, timestamp)
        }
    }
}
