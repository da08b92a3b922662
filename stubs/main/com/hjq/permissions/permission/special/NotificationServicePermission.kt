package com.hjq.permissions.permission.special

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.hjq.permissions.permission.base.IPermission

/**
 * Stand-in for XXPermissions' notification permission: granted while the app's notifications are
 * on (for the given channel, when one is named).
 */
class NotificationServicePermission(private val channelId: String?) : IPermission {
    override fun getPermissionName(): String = "android.permission.NOTIFICATION_SERVICE"

    override fun isGrantedPermission(context: Context): Boolean {
        val manager = NotificationManagerCompat.from(context)
        if (!manager.areNotificationsEnabled()) return false
        val channel = channelId?.let { manager.getNotificationChannel(it) } ?: return true
        return channel.importance != NotificationManagerCompat.IMPORTANCE_NONE
    }
}
