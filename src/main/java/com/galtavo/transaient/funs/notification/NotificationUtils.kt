/*
 * Wraps a Service to build, post and cancel notifications under one fixed channel id and
 * notification id. Callers register the channel with createNotificationChannel, build a
 * Notification from string resources or plain strings, and pass it to notify. Cancel removes the
 * notification by that same id. The NotificationManager is fetched lazily on first use and shared
 * by notify and cancel.
 */
package com.galtavo.transaient.funs.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat

class NotificationUtils(
    private val service: Service,
    private val channelId: String,
    private val notificationId: Int
) {
    private val notificationManager: NotificationManager by lazy {
        service.getSystemService(NotificationManager::class.java)!!
    }

    fun createNotification(
        @StringRes titleResourceId: Int,
        @StringRes contentResourceId: Int,
        @DrawableRes iconResourceId: Int
    ): Notification {
        val contentTitle = service.getString(titleResourceId)
        // A content resource id of 0 means no content text, so the notification shows only the
        // title.
        val contentText = if (contentResourceId != 0) {
            service.getString(contentResourceId)
        } else {
            null
        }

        return createNotification(contentTitle, contentText, iconResourceId)
    }

    fun createNotification(
        title: String,
        content: String? = null,
        @DrawableRes iconResourceId: Int
    ): Notification {
        return NotificationCompat.Builder(service, channelId).apply {
            setSmallIcon(iconResourceId)
            setContentTitle(title)
            content?.let { setContentText(it) }
        }.build()


    }

    fun cancel() {
        notificationManager.cancel(notificationId)
    }

    fun createNotificationChannel(
        @StringRes titleResourceId: Int,
        @StringRes descriptionResourceId: Int
    ) {
        val notificationManager = service.getSystemService(NotificationManager::class.java)!!

        val channelName = service.getString(titleResourceId)

        val importance = NotificationManager.IMPORTANCE_DEFAULT

        // NotificationChannel exists only from API 26, so this method needs Android 8.0 or later.
        val channel = NotificationChannel(channelId, channelName, importance).apply {
            // A description id of 0 leaves the channel without a description.
            if (descriptionResourceId != 0) {
                description = service.getString(descriptionResourceId)
            }
        }

        notificationManager.createNotificationChannel(channel)
    }

    fun notify(notification: Notification) {
        notificationManager.notify(notificationId, notification)
    }
}
