/*
 * Starts the foreground service for the recording transcription scene, then starts transcription
 * with an empty mode string unless a phone call is active.
 */
package app.audio.transcription

import com.galtavo.entity.ann.SceneType
import com.galtavo.transaient.ui.main_audio.AudioTranscriptionActivity
import app.beauty.PhoneCallUtils
import app.recording2.ForegroundServiceLauncher

class DefaultStartTranscriptionCoroutine(private val activity: AudioTranscriptionActivity) {
    suspend operator fun invoke() {
        ForegroundServiceLauncher.startForScene(SceneType.RecordingTranscription)
        // A true result ends the method before transcription starts, but the foreground service is
        // already running by then.
        if (PhoneCallUtils.tipIfInCall(activity, true)) {
            return
        }
        val isHasTriedItBefore = activity.haveYouTriedItBefore
        activity.startTranscription(activity, "", isHasTriedItBefore)
    }
}
