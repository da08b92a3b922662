/*
 * Runs the activity's session cleanup for a destroy and logs any failure instead of rethrowing it.
 * It then clears the note-save loading state, and asks for the auto-saved tip only while the
 * activity is neither finishing nor destroyed.
 */
package app.translation2

import com.galtavo.string.R
import com.galtavo.transaient.proider.net.HashCombiner
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity

class AudioVideoCleanupCoroutine2(
    private val activity: AudioVideoTranslationActivity
) {

    suspend fun AudioVideoCleanupCoroutine(): Unit {
        // runCatching keeps a failed cleanup from skipping the loading reset below; only the
        // exception message is logged.
        val success = runCatching { activity.cleanupSessionAndAwait("destroy") }
        success.exceptionOrNull()?.let {
            HashCombiner.log(
                "onCallEndSaveSucceededThenShowTip: ",
                it.message,
                "AudioVideoTranslation"
            )
        }
        activity.cancelAvNoteSaveLoading()
        if (!activity.isFinishing && !activity.isDestroyed) {
            activity.scheduleAvAutoSaveSuccessTipWhenReady(
                R.string.this_content_has_been_automatically_saved_e96791
            )
        }
    }
}
