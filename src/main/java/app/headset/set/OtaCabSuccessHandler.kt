/*
 * Refreshes the cab item on the settings screen with the latest TWS state after a cab OTA success
 * event.
 */
package app.headset.set

import com.galtavo.entity.event.OtaEvent
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity

internal fun HeadsetSetActivity.handleOtaCabSuccess(event: OtaEvent.OtaCabSuccess) {
    binding.itemCab.updateState(HeadsetOtaHelper.currentTwsState())
}
