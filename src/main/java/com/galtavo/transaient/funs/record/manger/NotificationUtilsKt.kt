/*
 * A top-level wrapper, exposed as the NotificationUtilsKt class, that passes its three arguments
 * unchanged to NotificationUtils.createForegroundNotification.
 */
@file:JvmName("NotificationUtilsKt")

package com.galtavo.transaient.funs.record.manger

import android.app.Notification
import android.content.Context

fun onCreateNotification(applicationContext: Context, contentTitle: String, contentText: String): Notification {
    return NotificationUtils.createForegroundNotification(
        applicationContext,
        contentTitle,
        contentText
    )
}
