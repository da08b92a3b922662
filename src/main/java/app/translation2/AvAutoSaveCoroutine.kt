/*
 * Runs after a TWS link-down. Either it marks the link as up, or it hands the TWS state to the
 * Bluetooth-disconnect auto-save scheduler.
 */
package app.translation2

import app.reflect.CompatUtils
import app.tws.BleController
import com.bumptech.glide.f_2
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

/**
 * TWS 断连防抖：等待结束后若蓝牙与指令通道均已恢复，则跳过本次自动保存并标记 twsLinkUpForSession。
 */
suspend fun AudioVideoTranslationActivity.autoSaveAfterDelay(allowAutoSaveWhenSessionNotReadyForTest: Boolean) {
    f_2.B(800L)
    // Returns early when the page is closing, or when the auto-save or LHDC-block flow is already
    // on screen, so a second flow is not started.
    if (isFinishing || isDestroyed) return
    if (isAutoSaveUxInProgress() || isLhdcBlockUxInProgress()) return
    val twsState = BleController.getTwsState()
    val btConnected = twsState.isBtConnected
    val earphoneReady = CompatUtils.isEarphoneCommandReady(twsState)
    if (btConnected && earphoneReady) {
        Log.i(
            "AudioVideoTranslation",
            "tws link down debounce recovered during av translation, skip auto save bt=" +
                "${twsState.isBtConnected} cmdReady=${CompatUtils.isEarphoneCommandReady(twsState)}",
        )
        twsLinkUpForSession = true
        return
    }
    // The state passed on is the snapshot read once above. The allow flag is true if either the
    // test flag or sessionReady is true. For example, false and false gives false.
    tryScheduleAvBluetoothDisconnectAutoSave(twsState, allowAutoSaveWhenSessionNotReadyForTest || sessionReady)
}
