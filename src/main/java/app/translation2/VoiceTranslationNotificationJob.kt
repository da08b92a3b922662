/*
 * Posts the notification bar message, reads the current note text, then shows the record window
 * with that text on the main dispatcher.
 */
package app.translation2

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity
import app.ui.overlay.RecordWindowHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun AudioVideoTranslationActivity.sendNotificationJob() {
    requestNotificationBarMessage(this)
    val s = RecordWindowHelper.getNoteText()
    withContext(Dispatchers.Main) {
        recordWindowShowJob(s)
    }
}
