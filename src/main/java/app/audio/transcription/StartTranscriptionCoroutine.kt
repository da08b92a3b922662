/*
 * Prepares and starts a transcription session. In the headset mode checked first, it shows a toast
 * and finishes the activity, and without a network connection it shows the network error.
 * Otherwise it initializes StarrySky for the recording transcription scene, loads the dialect,
 * domain and emotion settings from the cache, passes DeviceManager to the requester and shows the
 * success state. Then it runs ViewExtensions on the main thread, starts the foreground service and
 * starts transcription in "start" mode, unless a call is active.
 */
package app.audio.transcription

import com.blankj.utilcode.util.NetworkUtils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.audio.DialectBean
import com.galtavo.entity.audio.MultilingualModel
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_audio.AudioTranscriptionActivity
import app.reflect.CompatUtils
import app.earphone.state.HeadsetStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.beauty.PhoneCallUtils
import app.recording2.ForegroundServiceLauncher
import app.insets.showToast

class StartTranscriptionCoroutine(private val activity: AudioTranscriptionActivity) {
    suspend operator fun invoke() {
        if (HeadsetStatus.isMelraNexMode()) {
            showToast(CompatUtils.getStringRes(R.string.headset_recording_block_translation_entry))
            activity.finish()
        } else {
            if (NetworkUtils.isConnected()) {
                StarrySky.init(activity, SceneType.RecordingTranscription, TranscriptionActionHandler(activity, 0))
                // Only the Dialect multilingual model uses the cached dialect; every other model
                // gets a DialectBean built from four empty strings.
                if (ServiceHub.getCacheInterface().getMultilingualModel() is MultilingualModel.Dialect) {
                    StarrySky.setLanguageDialectBean(ServiceHub.getCacheInterface().getSetAudioDialect())
                } else {
                    StarrySky.setLanguageDialectBean(DialectBean("", "", "", ""))
                }
                StarrySky.setLanguageDomainBean(ServiceHub.getCacheInterface().getSetAudioField())
                StarrySky.setOpenEmotion(ServiceHub.getCacheInterface().getAgentStatus())
                activity.mAudioTranscriptionRequester.inputSuspend(DeviceManager)
                activity.showSuccess()
                // withContext switches to Dispatchers.Main for ViewExtensions and returns to the
                // caller's dispatcher once it completes.
                withContext(Dispatchers.Main) { ViewExtensions(activity)() }
                ForegroundServiceLauncher.startForScene(SceneType.RecordingTranscription)
                // Transcription does not start while a phone call is active
                if (PhoneCallUtils.tipIfInCall(activity, true)) {
                    return
                }
                val isHasTriedItBefore = activity.haveYouTriedItBefore
                // Unlike DefaultStartTranscriptionCoroutine, this passes "start" as the mode
                // string.
                activity.startTranscription(activity, "start", isHasTriedItBefore)
                // This return keeps the connected path from falling through to showNetError.
                return
            }
            activity.showNetError()
        }
    }
}
