/*
 * After a Bluetooth disconnect, tears down the session, stops the save loading indicator and
 * queues an auto-saved tip for the activity.
 */
package app.callrecording

import com.galtavo.string.R
import com.galtavo.transaient.proider.net.HashCombiner
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity

/**
 * cleanup(destroy) + 确认保存提示，用于蓝牙断开后自动保存会话。
 */
internal class BluetoothDisconnectSaveTip(
    private val activity: OnlineCallRecordingActivity
) {
    suspend operator fun invoke() {
        // A cleanup failure is only logged, so the loading is still cancelled and the tip is still
        // scheduled.
        runCatching { activity.cleanupSessionAndAwait("destroy") }.onFailure {
            HashCombiner.log(
                "dispatchOnlineCallSaveSuccessWithBluetoothDisconnectTip: ",
                it.message,
                "OnlineCallRecordingActivity"
            )
        }
        activity.cancelOnlineCallSaveLoading()
        // The tip is skipped once the activity is finishing or destroyed.
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.scheduleAutoSaveSuccessTipWhenReady(
                R.string.call_translation_bluetooth_disconnected_auto_saved_f8a21c,
                R.string.confirm_e83a25
            )
        }
    }
}
