/*
 * A lifecycle-aware Android service that first puts itself in the foreground, then acts on the
 * integer "operate" extra of each start intent to drive usage reporting for one scene at a time.
 * Operate 3 picks the scene and starts a new session id; 4, 9 and 10 send rights or start reports;
 * 5 and 6 send an end report with the seconds since the last start report. The report methods
 * share sceneType, reportSessionId, lastReportTime and reportJob, and each does its network work
 * while holding one Mutex. Every report returns early until operate 3 has set both the session id
 * and the scene type, so 3 must come first.
 */
package com.galtavo.transaient.funs.report

import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.Utils
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.ann.toSceneType
import com.galtavo.entity.general.GlobalBean
import com.galtavo.entity.user.UserRightCosType
import com.galtavo.recorder.ForegroundNotifier
import com.galtavo.recorder.RecorderState
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.manger.NotificationUtils
import com.zenderex.atmosphere.channel.R
import flags.BleFeatureFlags
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import app.recording2.StarrySkyStateListener
import app.error.ApiException
import app.error.RequestHelper
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException

/**
 * Extends LifecycleService so that lifecycleScope, which runs every report coroutine, is cancelled
 * when the service is destroyed.
 */
class RecordingForegroundService : LifecycleService() {

    @JvmField
    internal var recorder: RecorderState? = null
    private var recordJob: Job? = null

    /**
     * Set back to 0 on every operate 3 and raised by one after each successful start report.
     */
    private var reportCount: Int = 0
    /**
     * Epoch seconds of the last successful start report; while it is still 0, an end report
     * measures its duration from the epoch.
     */
    private var lastReportTime: Long = 0
    /**
     * Holds the rights refresh launched after a start report; rights and end reports cancel it and
     * set it to null first.
     */
    private var reportJob: Job? = null
    private var cosTimeJob: Job? = null
    /**
     * Built by operate 3 as "<scene code>_<random UUID>"; while it is empty every report method
     * returns without sending anything.
     */
    private var reportSessionId = ""
    private var sceneType: SceneType? = null
    /**
     * Mutex is not reentrant, so none of the three methods that lock it may call another of them
     * while it is held.
     */
    private val mutex = Mutex()

    override fun onDestroy() {
        // Detaches the state listener before the superclass completes destruction.
        StarrySky.reRemove("RecordingForeground", listener)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 先创建并启动前台通知
        val notification = try {
            // Three levels of fallback: the normal notification, then a silent one, then a
            // hand-built one on the silent channel, which is created first so the notification has
            // a channel to post to.
            NotificationUtils.createForegroundNotification(Utils.getApp(), "", "")
        } catch (e: Exception) {
            Log.e("RecordingForeground", "createForegroundNotification failed, fallback silent: ${e.message}", e)
            try {
                NotificationUtils.createSilentNotification(this)
            } catch (e2: Exception) {
                Log.e("RecordingForeground", "createSilentNotification failed: ${e2.message}", e2)
                NotificationUtils.createSilentChannel(this)
                NotificationCompat.Builder(this, "notification_silent_channel")
                    .setContentTitle(packageName)
                    .setContentText("")
                    .setSmallIcon(R.drawable.ic_launchers)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setSound(null)
                    .setVibrate(null)
                    .build()
            }
        }
        try {
            // On Android 14 and later the foreground start goes through ForegroundNotifier; any
            // failure is only logged, so the command is still handled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ForegroundNotifier.startForeground(this, 423000, notification)
            } else {
                startForeground(423000, notification)
            }
        } catch (e: Exception) {
            Log.e("RecordingForeground", "startForeground failed: ${e.message}", e)
        }

        super.onStartCommand(intent, flags, startId)
        // A START_STICKY restart delivers a null intent; the service then stays in the foreground
        // but asks not to be restarted again.
        if (intent == null) return START_NOT_STICKY
        val disposableType = intent.getStringExtra("scene_type")
        // With no "operate" extra the default 0 matches no branch, so the command only keeps the
        // service in the foreground.
        val operate = intent.getIntExtra("operate", 0)
        when (operate) {
            1 -> {
                recordJob?.cancel()
                recordJob = RequestHelper.launchWithContext(lifecycleScope, Dispatchers.Default) {
                }
            }

            2 -> {
                recordJob?.cancel()
                recorder = null
            }

            5 -> {
                RequestHelper.launchDefault(lifecycle.coroutineScope) {
                    reportEndIfNeeded()
                }
            }
            4 -> {
                // True only for a supported scene whose quota check reports normal rights; when
                // false the command returns without cancelling recordJob.
                val start = isReportAllowed()
                Log.e("RecordingForeground", "allowStartReport,start=$start  mSceneType=$sceneType  this=$this")
                if (!start) return START_STICKY
                recordJob?.cancel()
                recorder = null
                lifecycleScope.launch(Dispatchers.Default + exceptionHandler) {
                    reportRightsAndStart()
                }
            }

            3 -> {
                val sceneType1 = disposableType.toSceneType()
                // Every operate 3 gets a new session id and a zeroed count, even for the same
                // scene; the scene itself is only replaced when its code differs.
                reportSessionId = "${sceneType1.code}_${UUID.randomUUID()}"
                reportCount = 0
                if (this.sceneType?.code == sceneType1.code) return START_STICKY
                this.sceneType = sceneType1
            }

            10 -> {
                try {
                    // Both values default to 0, which gives the flag "0:0"; 30 and 60 would give
                    // "30:60", and since that is not "start" the report uses the configured
                    // frequency.
                    val cosTime = intent.getIntExtra("cos_time", 0)
                    val cosTimeMax = intent.getIntExtra("cos_time_max", 0)
                    recordJob?.cancel()
                    recorder = null
                    cosTimeJob?.cancel();cosTimeJob = null
                    cosTimeJob = lifecycleScope.launch(Dispatchers.Default + exceptionHandler) {
                        reportStartEvent("$cosTime:$cosTimeMax")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Same end report as operate 5, but launched directly on lifecycleScope with this
            // class's exception handler.
            6 -> lifecycleScope.launch(Dispatchers.Default + exceptionHandler) {
                reportEndIfNeeded()
            }

            9 -> {
                Log.e("RecordingForeground", "reset")
                RequestHelper.launchDefault(lifecycle.coroutineScope) {
                    reportStartEvent("reset")
                }
            }
        }
        return START_STICKY
    }

    /**
     * Only the AiDDH, AiSelvevioDDH and AiDH scenes get past the scene check, which runs before
     * the lock is taken.
     */
    private suspend fun reportRightsAndStart() {
        Log.e("rightsUserrightsUser", "refreshUserBenefits: 1")
        when (sceneType) {
            is SceneType.AiDDH, is SceneType.AiSelvevioDDH, is SceneType.AiDH -> {}
            else -> return
        }
        mutex.lock()
        try {
            reportJob?.cancel()
            reportJob = null
            if (TextUtils.isEmpty(reportSessionId) || sceneType == null) return
            // runCatching inside the IO context keeps the failure as a value; rethrowing it inside
            // try lets finally release the mutex before the handler sees it.
            val result = withContext(Dispatchers.IO) { runCatching { syncRightsItem() } }
            if (result.isFailure) {
                Log.e("RecordingForeground", "上报失败 :TYPE=${"tims"}")
                throw result.exceptionOrNull() ?: ApiException("-1", "", null)
            }
            BleFeatureFlags.rightsUpdated = true
            Log.e("RecordingForeground", "上报成功 :TYPE=${"times"}")
            refreshRightsAsync()
        } finally {
            mutex.unlock()
        }
    }

    private suspend fun reportStartEvent(flag: String) {
        mutex.lock()
        try {
            if (TextUtils.isEmpty(reportSessionId) || sceneType == null) {
                Log.e("RecordingForeground", "allowStartReport,start=2")
                return
            }
            // The literal flag "start" reports 1; any other flag reports the configured interval
            // in seconds, e.g. a reportFrequency of 30 gives 30000 ms and so 30.
            val start = if (TextUtils.equals(flag, "start")) 1L else (getReportFrequency() / 1000)
            Log.e("RecordingForeground", "allowStartReport,start=3")
            val result = withContext(Dispatchers.IO) { reportEvent(flag, start) }
            if (result.isFailure) {
                throw result.exceptionOrNull() ?: ApiException("-1", "", null)
            }
            reportCount++
            Log.e("RecordingForeground", "上报成功 :TYPE=${flag} time=$start")
            // Stored in seconds so that reportEventWithDuration can subtract it from the current
            // time in seconds.
            lastReportTime = System.currentTimeMillis() / 1000
            reportJob?.cancel()
            reportJob = null
            reportJob = lifecycleScope.launch(Dispatchers.Default + exceptionHandler) {
                refreshRightsAsync()
            }
        } finally {
            mutex.unlock()
        }
    }


    private suspend fun reportEndIfNeeded() {
        // The AiDH scene only marks rights as updated; the other scenes send "end" only if
        // reporting is still allowed at that moment.
        reportJob?.isActive
        when (sceneType) {
            SceneType.AiDH -> {
                BleFeatureFlags.rightsUpdated = true
            }

            else -> if (isReportAllowed()) {
                reportEventWithDuration("end")
                BleFeatureFlags.rightsUpdated = true
            }
        }
    }

    /**
     * 上报事件并统计时长
     */
    private suspend fun reportEventWithDuration(reportType: String) {
        mutex.lock()
        try {
            reportJob?.cancel()
            reportJob = null
            if (TextUtils.isEmpty(reportSessionId) || sceneType == null) return
            // Elapsed seconds since the last start report, e.g. last at 1000 and now 1045 gives
            // 45.
            val reportTime = (System.currentTimeMillis() / 1000) - lastReportTime
            val result = withContext(Dispatchers.IO) { reportEvent(reportType, reportTime) }
            if (result.isFailure) {
                Log.e("RecordingForeground", "上报失败 :TYPE=$reportType")
                throw result.exceptionOrNull() ?: ApiException("-1", "", null)
            }
            Log.e("RecordingForeground", "上报成功 :TYPE=$reportType  time=$reportTime")
            // Runs inline while the mutex is still held, unlike the background refresh after a
            // start report.
            syncRightsItem()
        } finally {
            mutex.unlock()
        }
    }

    private suspend fun reportEvent(reportType: String, reportTime: Long): Result<Unit> = runCatching {
    }

    /**
     * 刷新用户权益
     */
    private fun refreshRightsAsync() {
        lifecycleScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }) {
            syncRightsItem()
        }
    }

    /**
     * All six listed scenes send the same argument; any other scene, AiDH included, maps to null,
     * so no request is made.
     */
    private suspend fun syncRightsItem() {
        val required = when (sceneType) {
            SceneType.AiDDH, SceneType.AiSelvevioDDH -> "3"
            SceneType.PhoneticTranslation -> "3"
            SceneType.RecordingTranscription -> "3"
            SceneType.VideoTranscription -> "3"
            SceneType.SimultaneousInterpretation -> "3"
            else -> null
        }
        if (required != null) {
            val http = ServiceHub.http.note()
            http.rightsItem(required)
        }
    }

    // 【定时上报】
    private suspend fun getReportFrequency() = with(ServiceHub.getConfiguration().global(true) as GlobalBean) {
        (this.timeLimit?.reportFrequency ?: 10) * 1000L
    }


    private fun isReportAllowed(): Boolean {
        // AiDH is not in this list, so this returns false for it and operate 4 never starts
        // reporting for that scene.
        if (sceneType != SceneType.AiDDH && sceneType != SceneType.AiSelvevioDDH
            && sceneType != SceneType.RecordingTranscription
            && sceneType != SceneType.SimultaneousInterpretation
            && sceneType != SceneType.VideoTranscription
            && sceneType != SceneType.PhoneticTranslation
        ) return false
        // Only USER_RIGHT_NORMAL allows reporting; exhausted, missing and trial rights all block
        // it.
        val hasRights = when (ServiceHub.getUser().checkQuotaAvailable("3")) {
            is UserRightCosType.USER_RIGHT_NORMAL -> true
            is UserRightCosType.USER_RIGHT_EXHAUSTED, UserRightCosType.USER_RIGHT_NOT_EXIST, is UserRightCosType.USER_RIGHT_TRIAL -> false
        }
        return  hasRights
    }


    /**
     * Attached to lifecycleScope launches, so exceptions rethrown by the report methods end here
     * instead of going to the thread's default handler.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, th ->
        // Cancellation is not an error; anything else is logged with its source.
        if (th !is CancellationException && th.cause !is CancellationException) {
            Log.e("ErrorCoroutineExceptionHandler", "runTry error:${th.message}  from=${RequestHelper.toAppException(th).source ?: ""}")
        }
    }
    /**
     * Built with this service at construction time, and it is the same instance passed to the
     * removal call in onDestroy.
     */
    private val listener = StarrySkyStateListener(this)

}
