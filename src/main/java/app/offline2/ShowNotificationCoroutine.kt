/*
 * Runs moveToBackCoroutine on the main dispatcher, because moving the task to the background must
 * happen on the UI thread.
 */
package app.offline2

import com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun OfflineTranscriptionActivity.showNotificationCoroutine() {
    withContext(Dispatchers.Main) {
        moveToBackCoroutine()
    }
}
