/*
 * Debounces a TWS link-down event during online call recording. It waits 800 ms, then reads the
 * TWS state. If Bluetooth is connected and the earphone accepts commands, it marks the link as up
 * and skips auto-save. Otherwise it hands the state and flag to the disconnect auto-save
 * scheduler.
 */
package app.callrecording

import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity
import app.reflect.CompatUtils
import kotlinx.coroutines.delay
import app.tws.BleController

internal suspend fun OnlineCallRecordingActivity.twsLinkRecoveryCheck(saveOnRecovery: Boolean) {
    // Gives a brief drop time to recover before it is treated as a real disconnect.
    delay(800L)
    val s = BleController.getTwsState()
    // Both conditions must hold; a connected link whose command channel is not ready still counts
    // as down.
    val linkUp = s.isBtConnected && CompatUtils.isEarphoneCommandReady(s)
    if (linkUp) {
        Log.i(
            "OnlineCallRecordingActivity",
            "tws link down debounce recovered during online call recording, skip auto save bt=${s.isBtConnected} cmdReady=${CompatUtils.isEarphoneCommandReady(s)}",
        )
        twsLinkUpForSession = true
        return
    }
    tryScheduleOnlineCallBluetoothDisconnectAutoSave(s, saveOnRecovery)
}
