/*
 * Requests the notification-bar message from the activity, then applies the bar update on the main
 * thread once that request returns.
 */
package app.welnovel

import com.galtavo.transaient.ui.call_translation.WelnoVelActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun notificationBarCoroutine(activity: WelnoVelActivity) {
    activity.requestNotificationBarMessage(activity)
    withContext(Dispatchers.Main) {
        notificationBarUpdate(activity)
    }
}
