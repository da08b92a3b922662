/*
 * Runs after a Bluetooth disconnect: it awaits session cleanup and logs any failure instead of
 * rethrowing it. It then clears the save spinner and the disconnect auto-save flags. The
 * auto-saved tip is shown only while the activity is neither finishing nor destroyed.
 */
package app.translation2

import com.galtavo.string.R
import com.galtavo.transaient.proider.net.LogHelper
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

/**
 * 蓝牙断开后清理会话，并提示已自动保存。
 */
class AvBluetoothDisconnectSave(private val activity: AudioVideoTranslationActivity) {
    suspend fun run() {
        // Any Throwable from cleanup, cancellation included, is caught here, so the spinner and
        // flag resets below always run.
        val e = try {
            activity.cleanupSessionAndAwait("destroy")
            null
        } catch (ex: Throwable) {
            ex
        }
        if (e != null) LogHelper.logWithPrefix("dispatchSaveSuccessWithBluetoothDisconnectTipThenDetail: ", e.message, "AudioVideoTranslation")
        activity.cancelAvNoteSaveLoading()
        activity.resetAvBluetoothDisconnectAutoSaveSessionFlags()
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.callEndAutoSaveUxActive = true
            activity.scheduleAvAutoSaveSuccessTipWhenReady(R.string.call_translation_bluetooth_disconnected_auto_saved_f8a21c, R.string.confirm_e83a25)
        }
    }
}
