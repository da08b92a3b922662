/*
 * Waits one second, then runs OfflineNoteLoadCoroutine for the activity on the main dispatcher,
 * suspending until that block completes.
 */
package app.note.details

import com.galtavo.transaient.ui.noteV2.OfflineNoteDetailsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DelayedNoteDetailsLoad(private val activity: OfflineNoteDetailsActivity) {

    suspend fun load() {
        // The delay can be cancelled, so cancelling the calling scope within that second skips the
        // load entirely.
        kotlinx.coroutines.delay(1000)
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, OfflineNoteLoadCoroutine(activity, null) as suspend CoroutineScope.() -> Unit)
    }
}
