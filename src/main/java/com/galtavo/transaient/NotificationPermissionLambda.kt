/*
 * Asks impl to prompt for notification access when notifications are disabled, using whichever
 * activity is on top.
 */
package com.galtavo.transaient

import android.app.NotificationManager
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.coroutines.CoroutineScope

internal class NotificationPermissionLambda(
    private val impl: IAppInterfaceImpl,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With no activity in front, nothing happens.
        val topActivity = ActivityUtils.getTopActivity() ?: return
        if (!topActivity.getSystemService(NotificationManager::class.java)!!.areNotificationsEnabled()) {
            impl.requestNotificationBarMessage(topActivity)
        }
    }
}
