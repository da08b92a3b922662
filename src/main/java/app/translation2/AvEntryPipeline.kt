/*
 * Runs the entry pipeline of the audio-video translation page: it awaits and times the backend
 * long connection. On failure it shows a toast and exits fast; if the user is leaving, it only
 * schedules cleanup without waiting. Otherwise it shows the success and empty UI, marks the page
 * ready, and starts snapshot retry, cached TTS settings, earphone playback sync and the forever
 * registration. startTime is shared with the caller and is reset before each timed step.
 */
package app.translation2

import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import com.galtavo.string.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity
import devlog.ChatCancelFlag
import app.reflect.CompatUtils
import app.insets.showToast
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * 入口管线：建立后台长连接，成功后展示空页面并完成录制前准备；用户已退出时只做清理。
 */
class AvEntryPipeline(
    private val startTime: Ref.LongRef,
    private val activity: AudioVideoTranslationActivity
) {
    suspend fun run() {
        ChatCancelFlag.writeDayLog("yspfy", "1.2", "已通过 App 门禁，取得 HeadsetCaptureSessionGate 独占 scene=AudioVideoTranslation")
        // Reset here so the timing log below measures only the connection call.
        startTime.element = SystemClock.elapsedRealtime()
        val t = activity.ensureBackendLongConnection()
        val ok = t.isSuccess
        AudioVideoTranslationActivity.logTiming("ensureBackendLongConnection", startTime.element, "success=$ok")
        // On failure the page is left through exitAvTranslationPageFast(false), and nothing after
        // this runs.
        if (!ok) {
            ChatCancelFlag.writeDayLog("yspfy", "1.2", "StarrySky 长连接/后台准备失败，结束入口管线")
            CompatUtils.getStringRes(R.string.av_translation_prepare_failed).showToast()
            activity.exitAvTranslationPageFast(false)
            return
        }
        if (activity.userExitInProgress || activity.isFinishing) {
            Log.i("AudioVideoTranslation", "runEntryPipeline aborted after long connection: user exit")
            activity.scheduleCleanupSessionWithoutAwait("destroy")
            return
        }
        ChatCancelFlag.writeDayLog("yspfy", "1.2", "StarrySky 与 recordType=DEVICE_MANAGER 就绪；后续用户开录时将顺序执行 5.2.12.4→5.2.12.5(2a/2b)→示例厂商 SPP/StartRecord")
        // The same exit check is repeated right before the UI is shown; on exit, cleanup is
        // scheduled without waiting and the pipeline returns.
        if (activity.userExitInProgress || activity.isFinishing) {
            Log.i("AudioVideoTranslation", "runEntryPipeline aborted before showSuccess: user exit")
            activity.scheduleCleanupSessionWithoutAwait("destroy")
            return
        }
        startTime.element = SystemClock.elapsedRealtime()
        activity.showSuccess()
        AudioVideoTranslationActivity.logTimingWithoutExtra("showSuccessAndEmptyUi", startTime.element)
        activity.pauseResumeInFlight = false
        activity.showEmptyState()
        // This and the earphone sync below are launched on lifecycleScope, so the pipeline goes on
        // without waiting for them.
        activity.lifecycleScope.launch { DismissMoreSettingsCoroutine(activity, null).invokeSuspend(Unit) }
        activity.entryPipelineReadyForBfExtN1 = true
        activity.startEntrySnapshotRetry()
        activity.applyAvTranslationTtsByCache()
        if (activity.deviceManager.isDebugV2CaptureStub) {
            activity.applyDebugStubAudioVideoTranslationSessionStart()
        }
        activity.lifecycleScope.launch { AvEarphonePlaybackSync(activity).run() }
        activity.registerBfExtForeverIfNeeded()
    }
}
