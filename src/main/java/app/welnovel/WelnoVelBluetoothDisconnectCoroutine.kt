/*
 * Debounces an earphone link drop: after a short wait it rereads the TWS state and either
 * schedules the disconnect auto-save or records that the link is up again.
 */
package app.welnovel

import app.tws.BleController
import app.reflect.CompatUtils
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.call_translation.WelnoVelActivity
import kotlinx.coroutines.delay

/** 通话翻译中耳机断开：防抖延迟后按当前耳机状态判定是否触发自动保存。 */
public suspend fun WelnoVelActivity.runBluetoothDisconnectCheck(saveOnDisconnect: Boolean) {
    delay(800L)
    val currentStatus = BleController.getTwsState()
    val btConnected = currentStatus.isBtConnected
    val cmdReady = CompatUtils.isEarphoneCommandReady(currentStatus)
    // Either a lost Bluetooth link or an earphone not ready for commands counts as still
    // disconnected.
    if (!btConnected || !cmdReady) {
        tryScheduleCallBluetoothDisconnectAutoSave(currentStatus, saveOnDisconnect)
    } else {
        Log.i("WelnoVelActivity", "tws link down debounce recovered, skip auto save bt=${currentStatus.isBtConnected} cmdReady=${CompatUtils.isEarphoneCommandReady(currentStatus)}")
        twsLinkUpForSession = true
    }
}
