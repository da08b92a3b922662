/*
 * Enters the capture mode and then starts recording. The activity's session is marked ready, with
 * a toast and a status line, only when both steps succeed. If entering fails it returns after a
 * toast. If recording fails it tries to leave the call-translate mode and then reports the error.
 */
package app.ixbezo

import app.insets.showToast
import com.galtavo.transaient.ui.test.av.FactoryOpusBroadcastTestActivity
import com.zenderex.atmosphere.headset.IDeviceManager

suspend fun OpusStartRecordingJob(activity: FactoryOpusBroadcastTestActivity) {
    val mgr = IDeviceManager.Companion.get()

    val call = mgr.enterWelnoVelModeAndStartCapture()
    if (call.isFailure) {
        showToast("进入失败: ${call.exceptionOrNull()?.message}")
        return
    }

    val record = mgr.startRecording()
    if (!record.isFailure) {
        activity.sessionReady = true
        showToast("已开始，可点「下发 TEST_OPUS」")
        activity.showStatus("StartRecord 已调用")
        return
    }

    // runCatching swallows any exception from the exit, so the recording-failure toast still
    // shows.
    runCatching { mgr.exitCallTranslateMode() }
    showToast("开录失败: ${record.exceptionOrNull()?.message}")
}
