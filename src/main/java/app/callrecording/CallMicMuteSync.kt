/*
 * Sets the call microphone to muted or unmuted along two paths, one after the other. It first asks
 * the device manager to change the mic state, waiting at most 5000 ms. A timeout gives null and is
 * logged as a warning, and an exception is logged; neither stops the second step. It then sends a
 * matching AVRCP/HFP mute or unmute command to the earphone, but only when TWS info can be turned
 * into a device bean.
 */
package app.callrecording

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.BluetoothServiceManager
import com.dalsaria.aw01.services.bluetooth.core.delegate.BluetoothSearchCallback
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.EarphoneAvrcpHfpCommandValue
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.proider.net.HashCombiner
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity
import com.zenderex.atmosphere.headset.IDeviceManager
import com.zenderex.atmosphere.headset.server.toEarphoneDeviceInfoBeanOrNull
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun OnlineCallRecordingActivity.callMicMuteSync(enabled: Boolean) {
    runCatching {
        withTimeoutOrNull(5000L) { setOnlineCallRecordingMicEnabled(enabled) }
    }.onSuccess { r ->
        if (r == null) {
            Log.w("OnlineCallRecordingActivity", "setOnlineCallRecordingMicEnabled timeout enabled=$enabled")
        }
    }.onFailure { e ->
        HashCombiner.log("setOnlineCallRecordingMicEnabled failed: ", e.message, "OnlineCallRecordingActivity")
    }
    // A null result means no earphone is known, so only the first path takes effect.
    val device = toEarphoneDeviceInfoBeanOrNull(IDeviceManager.get().getTwsInfo())
    if (device == null) {
        Log.d("OnlineCallRecordingActivity", "AVRCP/HFP call mic: skip (no earphone BLE device)")
    } else {
        // `enabled == true` maps to unmute and `false` to mute.
        val command = if (enabled) {
            EarphoneAvrcpHfpCommandValue.CALL_MIC_UNMUTE
        } else {
            EarphoneAvrcpHfpCommandValue.CALL_MIC_MUTE
        }
        BluetoothServiceManager.getInstance()
            .earphoneService
            .syncSetAvrcpHfpCommandControl(
                Utils.getApp(),
                device,
                command,
                BluetoothSearchCallback(command, 2),
            )
    }
}
