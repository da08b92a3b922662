/*
 * Starts simultaneous interpretation on a coroutine as a fixed sequence. The sequence runs a
 * headset-mode check and a network check, then initialises the recorder with the activity's
 * listener and record method. It then suspends on language input, waits for the note VM, shows the
 * success state, starts the foreground service, and checks for a call before translation starts.
 * Steps run in this order because the note VM is polled only after init, and the success UI and
 * service both come before the call check.
 */
package app.translation2

import com.blankj.utilcode.util.NetworkUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.string.R
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity
import com.zenderex.atmosphere.protocol.ann.ISpeechVoiceFunModel
import app.reflect.CompatUtils
import app.insets.showToast
import app.recording2.ForegroundServiceLauncher
import app.earphone.state.HeadsetStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.error.RequestHelper
import app.beauty.PhoneCallUtils

/**
 * 同声传译页的启动流程：检查识别与耳机状态、初始化录音、等待笔记就绪后开始翻译。
 */
internal class VoiceTranslationStartCoroutine(private val activity: VoiceTranslationActivity) {
    /**
     * Each check can end the flow early. A headset in offline recording closes the page, but a
     * missing network only shows the error and keeps the page open.
     */
    suspend fun run() {
            if (HeadsetStatus.isMelraNexMode()) {
                showToast(CompatUtils.getStringRes(R.string.headset_recording_block_translation_entry))
                activity.finish()
                return
            }
            // The model is fixed to online, which is why network connectivity is required before
            // init.
            val model = ISpeechVoiceFunModel.Online
            if (!NetworkUtils.isConnected()) {
                activity.showNetError()
                return
            }
            StarrySky.init(activity, SceneType.SimultaneousInterpretation) {
                it.listener = activity.mStarrySkyListenerImpl
                it.mISpeechVoiceFunModel = model
                it.recordMethod = activity.mRecordMethodController.recordMethod
            }
            // The record method is switched explicitly after init, with the same value the init
            // block set.
            StarrySky.switchRecordMethod(activity.mRecordMethodController.recordMethod)
            // The flow suspends here until the requester accepts the shared language selection.
            activity.mAudioTranscriptionRequester.inputSuspend(
                LanguageSelectionHolder.instance
            )
            // 等待笔记就绪：最多重试 10 次，每次间隔 100
            RequestHelper.repeatWhile(10, 100) {
                StarrySky.getNoteVm() == null
            }
            activity.showSuccess()
            ForegroundServiceLauncher.startForScene(SceneType.SimultaneousInterpretation)
            // 开录前检测是否在通话中
            if (!PhoneCallUtils.tipIfInCall(activity, true)) {
                activity.startVoiceTranslation(activity, activity.haveYouTriedItBefore)
            }
    }
}
