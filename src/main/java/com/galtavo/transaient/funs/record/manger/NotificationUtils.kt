/*
 * Creates the app's notification channels and builds the notifications for recording and
 * background services. Each channel creator returns early when its channel already exists, so it
 * can be called repeatedly. createNotificationChannel and ensureAllChannelsCreated group these
 * creators. Builders take either a NotificationConfig or plain strings. createNoCrashNotification
 * swaps in a minimal recording notification when building throws. createForegroundNotification
 * creates its own silent channel before targeting it.
 */
package com.galtavo.transaient.funs.record.manger

import app.reflect.getStringRes
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.DecoratedCustomViewStyle

import com.blankj.utilcode.util.AppUtils
import com.galtavo.string.R
import com.zenderex.atmosphere.channel.R.drawable


/**
 * 通知工具类
 */
object NotificationUtils {

    const val CHANNEL_SILENT = "notification_silent_channel"
    const val CHANNEL_RECORDING = "record_state_notification"
    const val CHANNEL_VIDEO_CALL = "video_channel"
    /**
     * These ids are distinct because posting again with the same id replaces the shown
     * notification instead of adding another.
     */
    const val NOTIFICATION_ID_RECORDING = 423000

    const val NOTIFICATION_ID_PUSH_CALL = 6500


    /**
     * This overload is fixed to CHANNEL_RECORDING and is the only caller of the three-argument
     * version in this object. As a result, the PRIORITY_MIN branch below is not reached through
     * it.
     */
    private fun buildNotification(context: Context, config: NotificationConfig): Notification {
        return buildNotification(context, config, CHANNEL_RECORDING)
    }

    private fun buildNotification(
        context: Context, config: NotificationConfig, channelId: String
    ): Notification {
        var cb = NotificationCompat.Builder(context, channelId)
        // Asks the system to show the notification at once when it backs a foreground service,
        // rather than allowing the display delay that newer Android versions may apply.
        cb.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
        val publishNotification: Notification
        // When Builder.setSmallIcon was never called, smallIcon is null and the launcher drawable
        // is used instead.
        config.smallIcon?.also {
            cb.setSmallIcon(it)
        } ?: kotlin.run {
            cb.setSmallIcon(drawable.ic_launchers)
        }
        cb.setContentTitle(getStringRes(R.string.recording_status_notification_2abf21))
        cb.setContentText(getStringRes(R.string.recording_service_running_00f2d5))
        cb.setOngoing(true)
        cb.setPriority(
            if (channelId == CHANNEL_SILENT) {
                // -2:设置通知的优先级值。取值要在[MIN_VALUE, MAX_VALUE]之间。
                NotificationCompat.PRIORITY_MIN
            } else {
                NotificationCompat.PRIORITY_HIGH
            }
        )
        cb.setCategory(NotificationCompat.CATEGORY_SERVICE)
        // A custom content view takes precedence. The decorated style keeps the system header
        // around it, and the later remoteViews step is skipped whenever this view is set.
        if (config.customContentRemoteViews != null) {
            cb.setCustomContentView(config.customContentRemoteViews)
            var decoratedCustomViewStyle = DecoratedCustomViewStyle()
            // 设置装饰样式
            cb.setStyle(decoratedCustomViewStyle)
        }

        if (config.pendingIntent != null) {
            cb.setContentIntent(config.pendingIntent)
        }
        // A config with both views therefore shows only customContentRemoteViews. remoteViews is
        // used only on its own, where it replaces the whole content.
        if (config.remoteViews != null && config.customContentRemoteViews == null) {
            cb.setContent(config.remoteViews)
        }
        publishNotification = cb.build()
        return publishNotification
    }


    // 创建简单的备用通知
    private fun createFallbackNotification(context: Context): Notification {
        // Takes no config, so nothing from NotificationConfig can affect it. Unlike
        // buildNotification, it sets no priority, category, style or foreground behavior.
        return NotificationCompat.Builder(context, CHANNEL_RECORDING).apply {
            setContentTitle(getStringRes(R.string.recording_status_notification_2abf21))
            setContentText(getStringRes(R.string.recording_service_running_00f2d5))
            setSmallIcon(drawable.ic_launchers)
            setOngoing(true)
        }.build()
    }


    /**
     * 创建PendingIntent
     */
    fun createContentIntent(
        context: Context,
        action: String,
        targetClass: Class<*>
    ): PendingIntent {
        val intent = Intent(context, targetClass).apply {
            this.action = action
        }

        // The request code is always 0 and the intent always goes to a Service. Two calls with the
        // same target class and action therefore yield the same PendingIntent. FLAG_UPDATE_CURRENT
        // makes the later call overwrite its extras, and FLAG_IMMUTABLE keeps the receiver from
        // altering it.
        val requestCode = 0
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        return PendingIntent.getService(context, requestCode, intent, flags)
    }

    fun createForegroundNotification(
        applicationContext: Context,
        contentTitle: String,
        contentText: String
    ): Notification {
        // The silent channel is created first because the builder below targets it, and on Android
        // 8 and later a notification for a missing channel is not shown.
        createSilentChannel(applicationContext)
        var intent =
            applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName)
        // When the package has no launcher intent, the tap targets MainActivity by explicit class
        // name. NEW_TASK allows that start from a non-activity context.
        if (intent == null) {
            intent = Intent().setClassName(applicationContext, "com.galtavo.transaient.ui.main.MainActivity")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // An empty contentTitle is replaced by the db_app_name string.
        val title =
            if (contentTitle.isEmpty()) applicationContext.getString(com.zenderex.atmosphere.channel.R.string.db_app_name) else contentTitle
        // Unlike the recording builders, this one sets neither ongoing nor priority, so the silent
        // channel's MIN importance alone decides how it appears.
        val builder = NotificationCompat.Builder(applicationContext, CHANNEL_SILENT)
            .setContentTitle(title)
            .setContentText(contentText)
            .setContentIntent(
                PendingIntent.getActivity(
                    applicationContext, 888, intent,
                    PendingIntent.FLAG_IMMUTABLE
                )
            )
            .setSmallIcon(drawable.ic_launchers)
        return builder.build()
    }

    fun createNoCrashNotification(context: Context, config: NotificationConfig): Notification {
        // Any Exception from buildNotification yields the fallback. Errors thrown by the fallback
        // itself still propagate to the caller.
        return try {
            buildNotification(context, config)
        } catch (e: Exception) {
            createFallbackNotification(context)
        }
    }

    fun createNotificationChannel(context: Context) {
        // Does not create CHANNEL_VIDEO_CALL; only ensureAllChannelsCreated adds that one.
        createSilentChannel(context)
        createRecordingChannel(context)
    }

    fun createRecordingChannel(context: Context) {
        val assetManager =
            context.getSystemService(NotificationManager::class.java) as NotificationManager
        // Because of this early return, a later change to the name, description or importance here
        // never reaches a channel that was already created.
        if (assetManager.getNotificationChannel(CHANNEL_RECORDING) != null) {
            return
        }
        val name: CharSequence = AppUtils.getAppName()
        val description =
            getStringRes(R.string.recording_service_notification_898359)
        // LOW importance makes the notification silent on Android 8 and later, even though
        // buildNotification asks for PRIORITY_HIGH. From that version on, channel importance
        // rather than builder priority applies.
        val importance: Int = NotificationManager.IMPORTANCE_LOW
        val channel = NotificationChannel(CHANNEL_RECORDING, name, importance)
        channel.description = description
        channel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC

        assetManager.createNotificationChannel(channel)
    }

    fun createSilentChannel(context: Context) {
        val assetManager =
            context.getSystemService(NotificationManager::class.java) as NotificationManager
        if (assetManager.getNotificationChannel(CHANNEL_SILENT) != null) {
            return
        }
        val name: CharSequence = AppUtils.getAppName()
        val description =
            getStringRes(R.string.background_service_running_notification_no_sound_no_vibration_5db03f)
        // MIN importance keeps these notifications out of the status bar on Android 8 and later.
        val importance: Int = NotificationManager.IMPORTANCE_MIN
        val channel = NotificationChannel(CHANNEL_SILENT, name, importance)
        channel.description = description
        channel.setSound(null, null)  // 设置静音
        channel.enableVibration(false)  // 禁用振动
        channel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC

        assetManager.createNotificationChannel(channel)
    }

    /**
     * 创建静音通知
     */
    fun createSilentNotification(context: Context): Notification {

        // setPriority, setSound and setVibrate only take effect before Android 8. From then on,
        // the silent channel's settings govern instead.
        return NotificationCompat.Builder(context, CHANNEL_SILENT)
            .apply {
                setContentTitle(AppUtils.getAppName())
                setContentText(getStringRes(R.string.service_running_8220c2))
                setSmallIcon(drawable.ic_launchers)
                setOngoing(true)  // 设置为持续通知
                setPriority(NotificationCompat.PRIORITY_MIN)  // 最低优先级
                setSound(null)  // 静音
                setVibrate(null)  // 禁用振动
            }.build()
    }


    fun createVideoCallChannel(context: Context) {
        val assetManager =
            context.getSystemService(NotificationManager::class.java) as NotificationManager
        if (assetManager.getNotificationChannel(CHANNEL_VIDEO_CALL) != null) {
            return
        }
        // The name and description are fixed literals, not localized resources as in the other two
        // channels.
        val name: CharSequence = "dalsaria_earphone_video_notification"
        val description = "dalsaria_earphone_video_notification"
        // HIGH importance lets the notification show prominently, while setSound(null, null) below
        // keeps it silent. Lights are enabled with the color set below.
        val importance: Int = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(CHANNEL_VIDEO_CALL, name, importance)
        channel.description = description
        channel.lockscreenVisibility = NotificationCompat.VISIBILITY_PUBLIC
        channel.setSound(null, null)

        channel.enableLights(true)
        channel.lightColor = 0xFF0000

        assetManager.createNotificationChannel(channel)
    }


    /**
     * 确保所有通知渠道都已创建
     */
    fun ensureAllChannelsCreated(context: Context) {
        // Each creator returns early when its channel exists, so calling this on every start only
        // creates the channels that are missing.
        createSilentChannel(context)
        createRecordingChannel(context)
        createVideoCallChannel(context)
    }

}
