/*
 * Requests record permission. If that fails, it schedules ActivationStyle with type 1 after 400 ms
 * and stops; otherwise it calls requestNotificationBarMessage, then extracted with an empty
 * string.
 */
package app.audio.transcription

import com.blankj.utilcode.util.ThreadUtils
import com.galtavo.transaient.ui.main_audio.AudioTranscriptionActivity

class RecordPermissionCoroutine(private val activity: AudioTranscriptionActivity) {
    suspend operator fun invoke() {
        if (!activity.requestRecordPermission(activity)) {
            ThreadUtils.runOnUiThreadDelayed(ActivationStyle(activity, 1), 400L)
            return
        }
        activity.requestNotificationBarMessage(activity)
        activity.extracted("")
    }
}
