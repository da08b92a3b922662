/*
 * Runs a background service that initializes PushManager and, when given a room id, shows an
 * incoming-call notification with answer and reject actions, starts a looping vibration and puts
 * itself in the foreground. Callers use the companion helpers. These start the service when no
 * instance is registered and otherwise act on the live instance directly. onStartCommand registers
 * the instance only when notifications are enabled, and onDestroy clears it. Intent extras pick
 * the action: CHANGE_USER reconnects PushManager, CLOSE_NOTIFICATION cancels, and otherwise
 * ROOM_ID shows the call. The cached vibrator and isVibrating flag connect showing the
 * notification to cancelling it.
 */
package com.galtavo.transaient.ui.trtc

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.IBinder
import android.os.Vibrator
import android.os.VibratorManager
import androidx.annotation.RequiresPermission
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.galtavo.recorder.ForegroundNotifier
import com.galtavo.transaient.funs.record.manger.onCreateNotification
import com.galtavo.transaient.proider.net.message.PushManager
import kotlinx.coroutines.runBlocking

class PushService : Service() {

    /**
     * createNotificationChannel creates this channel only when it is absent, so changing its
     * settings here does not change a channel that already exists on a device.
     */
    private val channelId = "video_channel"

    private val pushName = "dalsaria_earphone_video_notification"

    /**
     * The same id is used to put the call notification in the foreground and to cancel it; the
     * placeholder foreground notification in onStartCommand uses 423000 instead.
     */
    private val notificationId = 6500

    // 震动模式（单位毫秒）
    private val pattern = longArrayOf(0, 300, 150, 300)

    /**
     * Fetched lazily by startVibration and kept so that cancelNotification can stop the same
     * vibrator.
     */
    private var vibrator: Vibrator? = null

    /**
     * Set only after vibrate was actually issued, so cancelNotification stops only a vibration
     * this service started.
     */
    private var isVibrating = false

    private fun createNotificationChannel() {
        // The !! throws if the system returns no NotificationManager.
        val notificationManager = getSystemService(NotificationManager::class.java)!!
        if (notificationManager.getNotificationChannel(channelId) == null) {
            val channel = NotificationChannel(
                channelId, pushName, NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = pushName
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                // The channel plays no sound, so the call is signalled by the light and the
                // vibration.
                setSound(null, null)
                enableLights(true)  // 启用闪灯
                lightColor = 0xFF0000  // 设置灯光颜色
            }
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun init(intent: Intent) {
        // runBlocking blocks the calling thread until the reconnect finishes, so the reconnect
        // always completes before the notification branch below runs.
        runBlocking {
            if (intent.getBooleanExtra(
                    CHANGE_USER, false
                )
            ) {
                PushManager.disconnect()
                PushManager.init()
            }
        }
        when {
            // CLOSE_NOTIFICATION wins: if it is set together with ROOM_ID, only the cancel
            // happens.
            intent.getBooleanExtra(
                CLOSE_NOTIFICATION, false
            ) -> cancelNotification()

            else -> {
                val roomId = intent.getStringExtra(ROOM_ID)
                // A missing or empty room id does nothing.
                if (!roomId.isNullOrEmpty()) {
                    showNotification(roomId)
                }
            }
        }
    }


    /**
     * Without POST_NOTIFICATIONS it returns silently, so no channel, notification or vibration is
     * created.
     */
    private fun showNotification(roomId: String) {
        // 检查通知权限
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) return
        createNotificationChannel()
        showCallStyleNotification(roomId)
    }

    private fun startVibration() {
        if (vibrator == null) {
            // VibratorManager exists only from Android 12 (S); older versions get the Vibrator
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibratorManager =
                    getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager
                vibrator = vibratorManager.defaultVibrator
            } else {
                vibrator =
                    getSystemService(VIBRATOR_SERVICE) as Vibrator
            }
        }
        vibrator?.let {
            if (it.hasVibrator()) {
                // Repeat index 0 loops the whole pattern until cancelled: 0 ms wait, 300 on, 150
                // off, 300 on, then 0 wait and 300 on again, so after the first cycle it runs 600
                // ms on and 150 off.
                it.vibrate(pattern, 0)
                isVibrating = true
            }
        }
    }

    fun cancelNotification() {
        // Leaves the foreground state and removes its notification; the explicit cancel below also
        // clears notificationId when it was posted without the foreground state.
        stopForeground(true)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationId)
        if (isVibrating) {
            vibrator?.let {
                it.cancel()
                isVibrating = false
            }
        }
    }


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the reference makes the companion helpers start a fresh service next time.
        instance = null
    }


    @RequiresPermission(Manifest.permission.POST_NOTIFICATIONS)
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (notificationManager.areNotificationsEnabled()) {
            instance = this
            intent?.let {
                init(it)
            }
            PushManager.init()
        }
        if (!AppUtils.isAppForeground()) {
            try {
                val app = Utils.getApp()
                val notification = onCreateNotification(app, "", "")
                startForeground(423000, notification)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return START_STICKY
    }

    companion object {

        private var instance: PushService? = null

        const val ROOM_ID = "roomId"

        const val CHANGE_USER = "change_user"

        const val CLOSE_NOTIFICATION = "close_notification"

        /**
         * Intent extra read by NotificationActivity's intents: true on the answer action, false on
         * reject.
         */
        const val PUSH_ACTION_STATE = "conference_invite_user_accepted"


        /**
         * A background app has to use startForegroundService, which onStartCommand answers with
         * startForeground.
         */
        fun startPushService(context: Context) {
            if (AppUtils.isAppForeground()) {
                context.startService(Intent(context, PushService::class.java))
            } else {
                context.startForegroundService(Intent(context, PushService::class.java))
            }
        }

        /**
         * The reconnect runs here on the caller's thread, not through the CHANGE_USER extra; a
         * newly started service also calls PushManager.init from onStartCommand.
         */
        fun startPushChangeUser(context: Context) {
            if (getInstance() == null) {
                startPushService(context)
            }
            runBlocking {
                PushManager.disconnect()
                PushManager.init()
            }
        }

        /**
         * startService is asynchronous, so right after starting a new service getInstance still
         * returns null and the cancel reaches only an instance that was already running.
         */
        fun startPushCloseNotification(context: Context) {
            if (getInstance() == null) {
                startPushService(context)
            }
            getInstance()?.cancelNotification()
        }

        fun startPushShowNotification(context: Context, roomId: String) {
            if (getInstance() == null) {
                val intent = Intent(context, PushService::class.java).putExtra(ROOM_ID, roomId)
                if (AppUtils.isAppForeground()) {
                    context.startService(intent)
                } else {
                    context.startForegroundService(intent)
                }
            }
            // When the service was just started, onStartCommand shows it from the intent instead.
            getInstance()?.showNotification(roomId)
        }


        /**
         * Non-null only between a notifications-enabled onStartCommand and onDestroy.
         */
        fun getInstance(): PushService? {
            return instance
        }

        fun setInstance(instanceCs: PushService?) {
            instance = instanceCs
        }

    }

    @RequiresPermission(Manifest.permission.POST_NOTIFICATIONS)
    fun showCallStyleNotification(roomId: String) {
        val callTitle = getString(com.galtavo.string.R.string.call_invitation)
        val callContent = getString(com.galtavo.string.R.string.call_invitation_subtitle)
        val callerPerson = androidx.core.app.Person.Builder()
            .setName(callTitle)
            .setIcon(
                androidx.core.graphics.drawable.IconCompat.createWithResource(
                    this@PushService, com.zenderex.atmosphere.channel.R.drawable.ic_launchers
                )
            )
            .build()
        // 接听 Intent
        val answerIntent = Intent(this, NotificationActivity::class.java).apply {
            putExtra(PUSH_ACTION_STATE, true)
            putExtra(ROOM_ID, roomId)
        }
        // 挂断 Intent
        val rejectIntent = Intent(this, NotificationActivity::class.java).apply {
            putExtra(PUSH_ACTION_STATE, false)
            putExtra(ROOM_ID, roomId)
        }
        val answerPendingIntent = PendingIntent.getActivity(
            this,
            1,
            answerIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val rejectPendingIntent = PendingIntent.getActivity(
            this,
            2,
            rejectIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // forIncomingCall takes the decline intent before the answer intent, so the order of the
        // two arguments matters.
        val callStyle = NotificationCompat.CallStyle.forIncomingCall(
            callerPerson, rejectPendingIntent, answerPendingIntent
        )
        val fullScreenIntent = Intent(this, AnswerActivity::class.java).apply {
            putExtra(ROOM_ID, roomId)
        }
        val contentPendingIntent = PendingIntent.getActivity(
            this,
            0,
            fullScreenIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val fullScreenPendingIntent = PendingIntent.getActivity(
            this,
            3,
            fullScreenIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(com.zenderex.atmosphere.channel.R.drawable.ic_launchers)
            .setContentTitle(callTitle)
            .setContentText(callContent)
            .setAutoCancel(true)
            .setContentIntent(contentPendingIntent)
            .setFullScreenIntent(fullScreenPendingIntent, true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setStyle(callStyle)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        val notification = builder.build()

        // 启动前台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and later, ForegroundNotifier puts the service in the foreground;
            // older versions call startForeground directly.
            ForegroundNotifier.startForeground(this, notificationId, notification)
        } else {
            startForeground(notificationId, notification)
        }
        // Vibration starts only after the notification is in place and repeats until
        // cancelNotification stops it.
        startVibration()
    }

}
