/*
 * Requests the notification bar message for the activity, then invokes `ShowRecordWindowAction`
 * with the activity on the main dispatcher.
 */
package app.callrecording

import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OnlineCallRecordingActivity.notificationBarCoroutine() {
    requestNotificationBarMessage(this)
    withContext(Dispatchers.Main) {
        ShowRecordWindowAction(this@notificationBarCoroutine)
    }
}
