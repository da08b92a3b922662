/*
 * A foreground service turns a conference room invite into a ringing call notification.
 * onStartCommand publishes the running instance and takes the room id from the intent or from
 * pendingRoomId. When that id is present and the feature flag is on, it enters the foreground with
 * a silent notification, then launches ConferenceInviteStartCoroutine in the shared scope.
 * showInviteNotification posts a call-style notification as the foreground notification and starts
 * looping vibration; dismissInvite undoes both. handleStartIntent routes intents that ask for a
 * socket reconnect, a dismissal or an invite.
 */
package com.galtavo.transaient.ui.trtc

import android.Manifest
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import com.galtavo.string.R
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.manger.NotificationUtils
import com.galtavo.transaient.proider.net.message.ConferenceInviteWsManager
import androidx.core.content.ContextCompat
import app.conference.ui.ConferenceCleanupLambda
import app.conference.ui.ConferenceInviteStartCoroutine
import app.conference.ui.InviteSendLambda
import app.ble.BleFeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.error.RequestHelper

class ConferenceInviteService : Service() {

    private val channelId = "video_channel"
    /**
     * notificationId belongs to the call notification and is the id dismissInvite cancels;
     * foregroundId is used only for the first silent foreground notification.
     */
    private val notificationId = 6500
    private val foregroundId = 423000
    private var vibrator: android.os.Vibrator? = null
    /**
     * Values alternate off and on times in ms: start at once, buzz 300, pause 150, buzz 300. It is
     * played with repeat index 0, so it loops from the start until the vibrator is cancelled.
     */
    private val vibratePattern = longArrayOf(0, 300, 150, 300)
    /**
     * Set only once vibrate() has really started, so dismissInvite cancels only a vibration this
     * service began.
     */
    private var isVibrating = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so static callers no longer reach a destroyed service.
        instance = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Published on every start, before the start coroutine below is launched.
        instance = this

        // With START_STICKY the system may restart the service with a null intent. In that case a
        // room id left in pendingRoomId is used and cleared, so no more than one start consumes
        // it.
        val roomId = intent?.getStringExtra("roomId")
            ?: pendingRoomId?.also { pendingRoomId = null }

        // Only a non-empty room id with the feature flag on makes the service go foreground.
        // Otherwise the start coroutine is still launched, but the service stays in the
        // background.
        if (!roomId.isNullOrEmpty() && BleFeatureFlags.isEnabled()) {
            // 先以静默通知进入前台，创建失败时手动构建一条
            val notification = try {
                NotificationUtils.createSilentNotification(this)
            } catch (e: Exception) {
                Log.e("ConferenceInviteService", "createSilentNotification failed: ${e.message}", e)
                // The fallback posts to notification_silent_channel, so that channel is created
                // first; PRIORITY_MIN and empty text keep the notification unobtrusive.
                NotificationUtils.createSilentChannel(this)
                NotificationCompat.Builder(this, "notification_silent_channel")
                    .setContentTitle(packageName)
                    .setContentText("")
                    .setSmallIcon(com.zenderex.atmosphere.channel.R.drawable.ic_launchers)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .build()
            }
            // A failed startForeground is logged and swallowed, so the start coroutine below still
            // runs.
            try {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q){
                    // From Android 10 (API 29) the foreground service type is passed explicitly as
                    // phone call.
                    startForeground(foregroundId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL)
                }else{
                    startForeground(foregroundId, notification)
                }
            } catch (e: Exception) {
                Log.e("ConferenceInviteService", "startForeground failed: ${e.message}", e)
            }
        }

        RequestHelper.launchDefault (ServiceHub.getCoroutineScope()) { ConferenceInviteStartCoroutine(intent, this@ConferenceInviteService, roomId).run() }
        // START_STICKY asks the system to recreate the service after it is killed, which is why
        // the null-intent path above exists.
        return START_STICKY
    }

    fun dismissInvite() {
        // Passing true removes the foreground notification as the service leaves the foreground;
        // the cancel below also clears notificationId by id.
        stopForeground(true)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationId)
        if (isVibrating) {
            vibrator?.cancel()
            isVibrating = false
        }
    }

    companion object {
        /**
         * Volatile so that a write in onStartCommand or onDestroy is seen by readers on any
         * thread.
         */
        @Volatile
        @JvmField
        var instance: ConferenceInviteService? = null

        /**
         * Room id for a start that arrives without an intent; onStartCommand reads it once and
         * then clears it.
         */
        @Volatile
        @JvmField
        var pendingRoomId: String? = null

        /**
         * 展示来电邀请通知并开始振动，需已获得通知权限
         */
        @JvmStatic
        fun showInviteNotification(context: ConferenceInviteService, roomId: String) {
            // Without notification permission, nothing is posted and no vibration starts.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                return
            }

            NotificationUtils.createVideoCallChannel(context)

            val name = context.getString(R.string.call_invitation)
            val text = context.getString(R.string.call_invitation_subtitle)

            val builder = Person.Builder()
            builder.setName(name)
            builder.setIcon(IconCompat.createWithResource(context.resources, context.packageName, com.zenderex.atmosphere.channel.R.drawable.ic_launchers))
            val person = builder.build()

            val intent = Intent(context, NotificationActivity::class.java)
            intent.putExtra("conference_invite_user_accepted", true)
            intent.putExtra("roomId", roomId)

            val declineIntent = Intent(context, NotificationActivity::class.java)
            declineIntent.putExtra("conference_invite_user_accepted", false)
            declineIntent.putExtra("roomId", roomId)

            // Each PendingIntent has its own request code (1 answer, 2 decline, 3 full screen, 0
            // tap). Answer and decline target the same activity and differ only in extras, so
            // without distinct codes they would collapse into one. FLAG_UPDATE_CURRENT refreshes
            // the extras with the newest roomId.
            val answerPendingIntent = PendingIntent.getActivity(
                context, 1, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val declinePendingIntent = PendingIntent.getActivity(
                context, 2, declineIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // The decline and answer buttons both open NotificationActivity, which tells them
            // apart by the conference_invite_user_accepted extra.
            val callStyle = NotificationCompat.CallStyle.forIncomingCall(
                person,
                declinePendingIntent,
                answerPendingIntent
            )

            // The full-screen and tap intents both open AnswerActivity with the same room id.
            val fullScreenIntent = Intent(context, AnswerActivity::class.java)
            fullScreenIntent.putExtra("roomId", roomId)
            val fullScreenPendingIntent = PendingIntent.getActivity(
                context, 3, fullScreenIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val tapIntent = Intent(context, AnswerActivity::class.java)
            tapIntent.putExtra("roomId", roomId)
            val tapPendingIntent = PendingIntent.getActivity(
                context, 0, tapIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // Call category, high priority and a full-screen intent mark the notification as an
            // incoming call; auto-cancel removes it once it is tapped.
            val notification = NotificationCompat.Builder(context, context.channelId)
                .setSmallIcon(com.zenderex.atmosphere.channel.R.drawable.ic_launchers)
                .setContentTitle(name)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(tapPendingIntent)
                .setFullScreenIntent(fullScreenPendingIntent, true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setStyle(callStyle)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build()

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q){
                // The call notification becomes the foreground notification under notificationId,
                // the id that dismissInvite cancels.
                context.startForeground(context.notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL)
            }else{
                context.startForeground(context.notificationId, notification)
            }

            // The vibrator is looked up once and cached on the service; from Android 12 (API 31)
            // it comes from VibratorManager's default vibrator.
            if (context.vibrator == null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    val vibratorManager =
                        context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as android.os.VibratorManager
                    context.vibrator = vibratorManager.defaultVibrator
                } else {
                    context.vibrator =
                        context.getSystemService(Context.VIBRATOR_SERVICE) as android.os.Vibrator
                }
            }
            val vibrator = context.vibrator
            // On a device without a vibrator, nothing vibrates and isVibrating stays false.
            if (vibrator?.hasVibrator() == true) {
                vibrator.vibrate(context.vibratePattern, 0)
                context.isVibrating = true
            }
        }

        /**
         * 按启动意图处理：切换用户后重连、取消来电通知或处理房间邀请
         */
        @JvmStatic
        suspend fun handleStartIntent(context: ConferenceInviteService, intent: Intent) {
            // Branches are checked in order: a reconnect flag wins over a dismiss flag, and only
            // an intent with neither flag is treated as an invite.
            when {
                intent.getBooleanExtra("reconnect_after_user_switch", false) -> {
                    // The socket is always disconnected, but it is re-initialised only while the
                    // feature flag is on; otherwise it stays closed.
                    ConferenceInviteWsManager.disconnect()
                    if (BleFeatureFlags.isEnabled()) {
                        ConferenceInviteWsManager.init()
                    }
                }
                intent.getBooleanExtra("dismiss_incoming_notification", false) -> {
                    // Cleanup runs on the main thread; the lambda is cast to the suspend block
                    // type that withContext expects.
                    withContext(Dispatchers.Main, ConferenceCleanupLambda(context, null) as suspend CoroutineScope.() -> Any?)
                }
                else -> {
                    val inviteRoomId = intent.getStringExtra("roomId")
                    // Same guard as onStartCommand: an empty id or a disabled flag sends nothing.
                    if (!inviteRoomId.isNullOrEmpty() && BleFeatureFlags.isEnabled()) {
                        withContext(Dispatchers.Main, InviteSendLambda(context, inviteRoomId, null) as suspend CoroutineScope.() -> Any?)
                    }
                }
            }
        }
    }
}
