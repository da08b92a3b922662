/*
 * Asks for a notification-bar message, marks the move as user-initiated, then sends the whole task
 * to the background.
 */
package app.offline2

import com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity

suspend fun OfflineTranscriptionActivity.moveToBackCoroutine() {
    requestNotificationBarMessage(this)
    isClickMoveTaskToBack = true
    moveTaskToBack(true)
}
