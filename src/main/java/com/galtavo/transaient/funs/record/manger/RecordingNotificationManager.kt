/*
 * Keeps one ongoing recording notification in step with the recorder. Callers pass in the recorder
 * state, the elapsed time, a service type and a scene; the manager then rebuilds a custom
 * RemoteViews notification and posts it under one fixed id. init() must run first; until it has,
 * the show, stop and update calls log and change nothing visible. showRecordingNotification hands
 * the notification to the startForegroundWithPermission callback, and later time and state updates
 * repost it through NotificationManager.notify. A STOP state cancels it, runs finshServiceCallback
 * and resets the stored time and state.
 */
package com.galtavo.transaient.funs.record.manger

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import app.insets.getIdResource
import app.reflect.getStringRes
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.SceneType
import com.galtavo.recorder.RecorderState
import com.galtavo.string.R.string
import com.galtavo.transaient.R.layout
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.service.StarrySkyService
import java.util.concurrent.TimeUnit

/**
 * 录音通知管理器
 *
 *
 *
 *
 * 负责管理录音相关的通知SceneType
 */
class RecordingNotificationManager private constructor() {

    /**
     * Application context taken in init(); buildNotification and createRemoteViews read it, so
     * they must not run before init().
     */
    private lateinit var context: Context
    /**
     * Elapsed recording time last passed to updateNotificationTime, shown through formatTime and
     * reset to 0 by resetTimer.
     */
    private var elapsedTimeMillis: Long = 0L
    private lateinit var notificationManager: NotificationManager
    /**
     * Last recorder state seen; the update methods compare against it to skip calls that change
     * nothing.
     */
    private var isRecording: RecorderState = RecorderState.IDLE
    private var isInitialized = false

    /**
     * Service type from the last showRecordingNotification call; the default 1 selects the
     * real-time transcription title in getRecordingTypeText.
     */
    private var recordingType = 1
    private var mSceneType: SceneType = SceneType.RecordingTranscription

    fun allowNotificationsToBeDisplayed(): Boolean {
        // Returns true only for the recording transcription, simultaneous interpretation and
        // offline transcription scenes; any other scene gets false, which keeps the custom
        // notification from being built.
        return when (mSceneType) {
            is SceneType.RecordingTranscription -> {
                true
            }

            is SceneType.SimultaneousInterpretation -> {
                true
            }

            is SceneType.OfflineTranscription -> {
                true
            }

            else -> {
                false
            }
        }
    }

    companion object {
        private const val TAG = "RecordingNotification"

        /**
         * 单例实例
         */
        @Volatile
        private var instance: RecordingNotificationManager? = null

        /**
         * 获取单例实例
         */
        fun getInstance(): RecordingNotificationManager {
            // Double-checked locking: the volatile read skips the lock once an instance exists,
            // and the second null check inside the lock stops two threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: RecordingNotificationManager().also { instance = it }
            }
        }

        /**
         * 清除实例
         */
        fun destroy() {
            // Only drops the stored reference, so callers still holding the old instance keep
            // using it, and the next getInstance() builds a fresh, uninitialized one.
            instance = null
        }
    }


    /**
     * Run by stopNotification right after the notification is cancelled.
     */
    var finshServiceCallback: (() -> Unit)? = null

    /**
     * Receives the service type and the built notification from showRecordingNotification; what it
     * does with them is up to the owner that sets it.
     */
    var startForegroundWithPermission: ((Int, Notification) -> Unit)? = null

    /**
     * 初始化通知管理器
     */
    fun init() {
        // Makes init() safe to call repeatedly; the channel is created only on the first call.
        if (isInitialized) {
            return
        }

        context = Utils.getApp()
        // The non-null assertion throws if the system service lookup returns null, and in that
        // case isInitialized stays false.
        notificationManager = Utils.getApp()
            .getSystemService(NotificationManager::class.java)!!

        // 创建所有必需的通知渠道
        createAllNotificationChannels()

        isInitialized = true
        Log.i(TAG, "Notification manager initialized")
    }

    /**
     * 重置计时器
     */
    fun resetTimer() {
        elapsedTimeMillis = 0
        isRecording = RecorderState.IDLE
    }

    /**
     * 显示录音通知
     *
     * @param recordingType: 服务类型
     * @param mSceneType: 场景类型
     * @param recording: 是否正在录音
     */
    fun showRecordingNotification(
        recordingType: Int,
        mSceneType: SceneType,
        recording: RecorderState
    ) {
        // Must come before the STOP check, because stopNotification uses the lateinit
        // notificationManager.
        if (!isInitialized) {
            Log.e(TAG, "Notification manager not initialized")
            return
        }
        // 如果录音状态为STOP，移除通知
        if (recording == RecorderState.STOP) {
            Log.w(TAG, "RecorderState is STOP, removing notification")
            stopNotification()
            return
        }
        // Scene and type are stored here so that later time and state updates can rebuild the same
        // notification without being told them again.
        this.mSceneType = mSceneType
        this.recordingType = recordingType
        var oldIsRecording = isRecording
        isRecording = recording

        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val enable = mNotificationManager?.areNotificationsEnabled() ?: false
        // If the user has turned notifications off, or the scene is not one of the allowed ones, a
        // plain notification from NotificationUtils is passed on instead of the custom layout, so
        // the callback is still invoked.
        if (enable.not() || getInstance().allowNotificationsToBeDisplayed().not()) {
            try {
                val notification = NotificationUtils.createForegroundNotification(Utils.getApp(), "", "")
                startForegroundWithPermission?.invoke(recordingType, notification)
            } catch (e: Exception) {
                Log.e(TAG, "Error starting foreground service with notification", e)
            }
        } else {
            val notification = buildNotification(recordingType, recording)
            try {
                startForegroundWithPermission?.invoke(recordingType, notification)
            } catch (e: Exception) {
                Log.e(TAG, "Error starting foreground service with notification", e)
                // Returning here skips the state-change log when the callback throws.
                return
            }
            // When called from updateNotificationState, isRecording has already been set there, so
            // this comparison finds no change and nothing is logged.
            if (oldIsRecording != isRecording) {
                Log.i(TAG, "Notification shown: type=$recordingType, recording=$recording")
            }
        }
    }

    /**
     * 停止通知
     */
    fun stopNotification() {
        if (isInitialized.not()) {
            Log.w(TAG, "Notification manager not initialized")
            return
        }
        Log.w(TAG, "Stopping recording notification")
        // Uses the same id as every notify call in this class, so it removes the notification
        // those calls posted.
        notificationManager.cancel(423000)
        finshServiceCallback?.invoke()
        // Runs after the callback, so the callback still sees the old elapsed time and state.
        resetTimer()
        Log.i(TAG, "Notification stopped")
    }

    /**
     * 创建所有通知渠道
     */
    private fun createAllNotificationChannels() {
        // 创建录音通知渠道
        NotificationUtils.createNotificationChannel(context)
    }

    /**
     * 更新通用通知状态文本
     */
    fun updateNotificationState(recording: RecorderState) {
        if (isInitialized.not()) {
            Log.w(TAG, "Notification manager not initialized")
            return
        }
        Log.w(TAG, "Updating recording notification state: recording=$recording")

        val oldRecording = isRecording
        isRecording = recording
        // 仅当状态真正发生变化时才更新UI
        if (oldRecording == recording) {
            return
        }

        if (recording == RecorderState.STOP) {
            Log.w(TAG, "RecorderState changed to STOP, removing notification")
            stopNotification()
            return
        }
        // States whose isRecording flag is false, other than STOP, only make sure the channel
        // exists; the notification is not rebuilt, so it keeps its previous text.
        if (recording.isRecording.not()) {
            createAllNotificationChannels()
            return
        }
        showRecordingNotification(
            recordingType,
            mSceneType,
            recording
        )
        // Reposts under the fixed id, which refreshes the visible notification after the rebuild
        // passed to the callback.
        updateNotificationStateText(recording)
        Log.i(TAG, "Notification state updated: recording=$recording")
    }

    /**
     * 更新录音时间显示
     *
     * @param elapsedTimeMillis: 已录音时长（毫秒）
     */
    fun updateNotificationTime(elapsedTimeMillis: Long) {
        if (isInitialized.not()) {
            Log.w(TAG, "Notification manager not initialized")
            return
        }
        // An unchanged time returns early, before the STOP check, so a repeated value never
        // removes the notification.
        if (this.elapsedTimeMillis == elapsedTimeMillis) {
            Log.w(TAG, "Time is the same, no need to update")
            return
        }
        this.elapsedTimeMillis = elapsedTimeMillis
        // 如果录音状态为STOP，移除通知
        if (isRecording == RecorderState.STOP) {
            Log.w(TAG, "RecorderState changed to STOP, removing notification")
            stopNotification()
            return
        }
        // While not recording, the new time is stored but not shown; it appears the next time the
        // notification is rebuilt.
        if (isRecording.isRecording.not()) {
            createAllNotificationChannels()
            return
        }
        showRecordingNotification(
            recordingType,
            mSceneType,
            isRecording
        )
        updateNotificationStateText(isRecording)
    }


    /**
     * 构建录音通知
     *
     * @param serviceType: 服务类型
     * @param recording: 是否正在录音
     */
    private fun buildNotification(
        serviceType: Int,
        recording: RecorderState
    ): Notification {
        // The click target is chosen by scene with equality checks; any other scene leaves it null
        // and the notification gets no click action.
        val targetActivity = when {
            mSceneType == SceneType.OfflineTranscription -> {
                "com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity"
            }

            mSceneType == SceneType.RecordingTranscription -> {
                "com.galtavo.transaient.ui.main_audio.AudioTranscriptionActivity"
            }

            mSceneType == SceneType.SimultaneousInterpretation -> {
                "com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity"
            }

            else -> {
                null
            }
        }
        // 创建PendingIntent，用于点击通知后启动应用
        val pendingIntent = targetActivity?.let {
            // 创建启动应用的Intent
            val activityIntent = Intent().setClassName(context, it)
            // 添加标志，在新任务中启动界面
            activityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot, so each
            // rebuild replaces the earlier intent extras. FLAG_IMMUTABLE keeps the system from
            // filling in the intent.
            PendingIntent.getActivity(
                context,
                0,
                activityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
        // createRemoteViews is called twice, giving the config two separate RemoteViews objects
        // built from the same inputs.
        val config = NotificationConfig.Builder()
            .setRemoteViews(createRemoteViews(serviceType, recording))
            //是否使用自定义的RemoteViews
            .setCustomContentRemoteViews(createRemoteViews(serviceType, recording))
            .setSmallIcon(context.applicationInfo.icon)
            .apply {
                if (pendingIntent == null) return@apply
                setPendingIntent(pendingIntent)
            }.build()
        return NotificationUtils.createNoCrashNotification(
            context, config
        )
    }

    private fun createRemoteViews(
        serviceType: Int,
        recording: RecorderState
    ): RemoteViews {
        // API 33 and above use the separate layout; both layouts have to contain the view ids that
        // are looked up by name below.
        val remoteViews = if (Build.VERSION.SDK_INT >= 33) {
            RemoteViews(context.packageName, layout.view_recording_notification_34)
        } else {
            RemoteViews(context.packageName, layout.view_recording_notification)
        }
        // View ids are resolved by name at runtime, so renaming an id in either layout breaks this
        // lookup.
        val resource = getIdResource("view_notify_play_icon")
        remoteViews.setImageViewResource(
            resource,
            context.applicationInfo.icon
        )
        // 设置录音类型
        val recordingTypeText = getRecordingTypeText(serviceType)
        remoteViews.setTextViewText(getIdResource("view_notify_play_title"), recordingTypeText)

        // 设置状态
        val stateText = getStringRes(
            if (recording.isRecording) string.recording_in_progress_8c8afc else string.paused_a2d930
        )
        remoteViews.setTextViewText(getIdResource("view_notify_play_state"), stateText)

        // 设置时间
        val formattedTime = formatTime(elapsedTimeMillis)
        remoteViews.setTextViewText(getIdResource("view_notify_play_time"), formattedTime)

        return remoteViews
    }

    private fun formatTime(milliseconds: Long): String {
        // For example, 3,725,000 ms gives 3725 seconds % 60 = 5, 62 minutes % 60 = 2 and 1 hour,
        // shown as 01:02:05; 65,000 ms has no hours and is shown as 01:05.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60
        val minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60
        // Hours are not wrapped, so recordings of 100 hours or longer print more than two hour
        // digits.
        val hours = TimeUnit.MILLISECONDS.toHours(milliseconds)

        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    private fun getRecordingTypeText(serviceType: Int): String {
        // Types 1 to 3 each get their own title; any other value, including 0 or a negative
        // number, falls back to the generic recording service title.
        return when (serviceType) {
            1 -> {
                //"实时录音转写"
                getStringRes(string.real_time_recording_transcription_34076f)
            }

            2 -> {
                //"录屏和录音"
                getStringRes(string.screen_recording_and_recording_5b253b)
            }

            3 -> {
                //"数据处理模式"
                getStringRes(string.data_processing_mode_177933)
            }

            else -> {
                //"录音服务"
                getStringRes(string.recording_service_006725)
            }
        }
    }

    /**
     * Builds pause, resume and stop intents aimed at StarrySkyService and shows either the pause
     * or the play button depending on the state; stop is always wired.
     */
    private fun setControlButtonListeners(
        views: RemoteViews,
        recording: RecorderState
    ) {
        // 创建暂停按钮PendingIntent
        val pauseIntent = NotificationUtils.createContentIntent(context, "com.dangbe.csmusic.ACTION_PAUSE", StarrySkyService::class.java)

        // 创建恢复按钮PendingIntent
        val resumeIntent = NotificationUtils.createContentIntent(context, "com.dangbe.csmusic.ACTION_RESUME", StarrySkyService::class.java)

        // 创建停止按钮PendingIntent
        val stopIntent = NotificationUtils.createContentIntent(context, "com.dangbe.csmusic.ACTION_STOP", StarrySkyService::class.java)
        // 设置按钮可见性和点击监听
        // 根据录音状态设置按钮可见性
        views.setViewVisibility(getIdResource("view_notify_play_pause"), if (recording.isRecording) View.VISIBLE else View.GONE)
        // Exactly one of pause and play is visible: pause while recording, play otherwise.
        views.setViewVisibility(getIdResource("view_notify_play_play"), if (recording.isRecording) View.GONE else View.VISIBLE)
        // 设置点击监听
        views.setOnClickPendingIntent(getIdResource("view_notify_play_pause"), pauseIntent)
        views.setOnClickPendingIntent(getIdResource("view_notify_play_play"), resumeIntent)
        views.setOnClickPendingIntent(getIdResource("view_notify_play_stop"), stopIntent)
    }

    /**
     * 重新构建并更新通知
     */
    private fun updateNotificationStateText(recording: RecorderState) {
        // Exceptions from building or posting are logged and swallowed, so a failed refresh leaves
        // the previous notification on screen.
        try {
            val notification = buildNotification(recordingType, recording)
            notificationManager.notify(423000, notification)
        } catch (e: Exception) {
            Log.e(TAG, "Error updating notification state text", e)
        }
    }

    fun updateRecordingState(recording: RecorderState) {
        // With a scene that is not allowed, only the stored state changes, so later time updates
        // still see the current state.
        if (getInstance().allowNotificationsToBeDisplayed().not()) {
            isRecording = recording
            return
        }
        updateNotificationState(recording)
        // 如果录音状态为STOP，移除通知
        if (recording == RecorderState.STOP) {
            return
        }

        // The lateinit checks stop this from throwing when init() never ran, since
        // updateNotificationState returns quietly in that case.
        if (this::context.isInitialized && this::notificationManager.isInitialized) {
            notificationManager.notify(
                423000,
                buildNotification(recordingType, recording)
            )
        }
    }


}
