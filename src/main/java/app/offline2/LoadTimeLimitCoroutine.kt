/*
 * Once the recording limit is reached, this saves the current note when there is one, then shows a
 * dialog with the maximum duration. The save request carries the note object and the cached source
 * language for offline translation. The limit comes from the global configuration, or from
 * TimeLimit.MAX_TIME when none is set. The fullDateTimeFormat extension turns that limit from
 * seconds into hour and minute text for the dialog.
 */
package app.offline2

import app.reflect.CompatUtils
import com.galtavo.entity.general.TimeLimit
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity
import app.note.OfflineNoteSaveRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun OfflineTranscriptionActivity.loadTimeLimitCoroutine() {
    // If the configuration or its timeLimit is null, the chain yields null and the default
    // TimeLimit.MAX_TIME is used.
    val timeMax = ServiceHub.getConfiguration().global(true)?.timeLimit?.getCurrentAucVoiceMaxTime()
        ?: TimeLimit.MAX_TIME
    val time = timeMax.toLong().fullDateTimeFormat
    // The save request is sent only when StarrySky returns a note object; the dialog is shown
    // either way.
    StarrySky.getNoteVm()?.let {
        ServiceHub.getCacheInterface().getFromLanguageOfflineTranslation()
            .let { blankLocalInfoBean ->
                mNoteDetailsRequest.input(
                    OfflineNoteSaveRequest(
                        3,
                        it,
                        blankLocalInfoBean
                    )
                )
            }
    }
    // The dialog is UI work, so it runs on the main dispatcher whatever thread this coroutine is
    // on.
    withContext(Dispatchers.Main) {
        showMaxDurationDialogCoroutine(time)
    }
}

val Long.fullDateTimeFormat: String get() {
    // Zero has its own text, the hours_9d93c0 string, and never reaches the arithmetic.
    return if (this == 0L) {
        CompatUtils.getStringRes(R.string.hours_9d93c0)
    } else {
        // Leftover seconds are dropped: 5430 gives hour 1 and min 30, so it reads as 1 hour 30
        // minutes.
        val hour = this / 60 / 60
        val min = this / 60 % 60
        when {
            // This case is checked before hour == 0, so 7200 gives "2" plus the hour string, and
            // 45 gives "0" plus the hour string.
            min == 0L -> {
                "${hour}${CompatUtils.getStringRes(R.string.hour_2de0d4)}"
            }
            hour == 0L -> {
                "${min}${CompatUtils.getStringRes(R.string.minute_3a17b7)}"
            }
            else -> {
                hour.toString() + CompatUtils.getStringRes(R.string.hour_2de0d4) +
                        min + CompatUtils.getStringRes(R.string.minute_3a17b7)
            }
        }
    }
}
