/*
 * Runs the start sequence for a session on the test activity: enter the mode with capture, then
 * start recording, then mark the activity running or report the failure with a toast.
 */
package app.ixbezo

import app.insets.showToast
import com.galtavo.transaient.ui.test.av.ThfyAssetsPcmBroadcastTestActivity
import com.zenderex.atmosphere.headset.IDeviceManager

/**
 * Enters call-translation mode and starts recording; leaves the mode again if recording fails.
 */
class StartSessionCoroutine(
    private val activity: ThfyAssetsPcmBroadcastTestActivity
) : suspend () -> Unit {
    override suspend fun invoke() {
        val manager = IDeviceManager.get()
        val enterResult = manager.enterWelnoVelModeAndStartCapture()
        // When entering fails, nothing else runs, so isRunning stays unchanged and no exit call is
        // made.
        if (enterResult.isFailure) {
            showToast("\u8fdb\u5165\u5931\u8d25: " + enterResult.exceptionOrNull()?.message)
            return
        }
        val recordResult = manager.startRecording()
        if (recordResult.isSuccess) {
            activity.isRunning = true
            showToast("\u5df2\u5f00\u59cb\uff08thfy\uff09\uff0c\u53ef\u70b9\u300c\u4f20\u8f93\u6570\u636e\u300d")
            activity.showStatus("StartRecord \u5df2\u8c03\u7528\uff0c\u53ef\u4f20\u6570")
            return
        }
        // Reached only when recording failed after entering succeeded, so the mode is exited
        // again, and any error from that exit is swallowed.
        runCatching { manager.exitCallTranslateMode() }
        showToast("\u5f00\u5f55\u5931\u8d25: " + recordResult.exceptionOrNull()?.message)
    }
}
