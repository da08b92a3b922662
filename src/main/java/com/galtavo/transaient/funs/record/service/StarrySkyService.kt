/*
 * Runs recording work as a bound and started Android service that keeps itself in the foreground
 * with one fixed notification. onCreate builds the configuration, data manager, binder and stub in
 * that order and wires the notification manager's callbacks back into the service. onStartCommand
 * reads the requested type, promotes the service to the foreground, then handles stop, pause and
 * resume actions from the notification. startForegroundWithPermission turns the requested type
 * into a foreground type the granted permissions allow, and a static weak reference exposes the
 * live instance until onDestroy clears it.
 */
package com.galtavo.transaient.funs.record.service

import android.Manifest
import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder

import androidx.core.app.ServiceCompat
import androidx.lifecycle.LifecycleService

import com.blankj.utilcode.util.Utils
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.client.StarrySky
import com.galtavo.transaient.funs.record.manger.NotificationUtils
import com.galtavo.transaient.funs.record.manger.RecordingNotificationManager

import java.lang.ref.WeakReference

class StarrySkyService : LifecycleService() {
    /**
     * Last requested type, one of the TYPE_ constants; starts as TYPE_MICROPHONE_ONLY and is
     * replaced by each onStartCommand.
     */
    internal var serviceType: Int = 1
    /**
     * These lateinit fields are assigned only in onCreate; reading one before that throws.
     */
    internal lateinit var mDataManager : DataManager
    internal lateinit var mStarryDataConfiguration : StarryDataConfiguration
    internal lateinit var mAudioServiceBinder : StarrySkyServiceBinder
    internal lateinit var mBinder: RecordServiceStub
    override fun onBind(
        intent: Intent
    ): IBinder {
        super.onBind(intent)
        return mBinder
    }

    override fun onCreate() {
        super.onCreate()
        mStarryDataConfiguration = StarryDataConfiguration()
        // The lambda holds only a weak reference and reads mAudioServiceBinder when called, not
        // when DataManager is built, so DataManager can be created first; a call before that field
        // is assigned, or after the service is collected, throws.
        val weakReference = WeakReference(this@StarrySkyService)
        mDataManager = DataManager(mStarryDataConfiguration) {
            weakReference.get()?.mAudioServiceBinder ?: error("StarrySkyService destroyed")
        }
        mAudioServiceBinder = StarrySkyServiceBinder(this@StarrySkyService, mDataManager, mStarryDataConfiguration)
        mBinder = RecordServiceStub(WeakReference(this@StarrySkyService))

        instanceRef = WeakReference(this@StarrySkyService)
        mStarryDataConfiguration.clearCallback = {
            mDataManager.resetVm()
        }
        
        // 初始化通知管理器
        RecordingNotificationManager.getInstance().apply {
            // 设置停止服务的回调
            finshServiceCallback = {
                try {
                    // Removes the foreground state and its notification while the service keeps
                    // running; errors are logged, not passed back to the notification manager.
                    stopForeground(STOP_FOREGROUND_REMOVE)
                } catch (e: Exception) {
                    Log.e("RecordingNotification", "Error stopping foreground service", e)
                }
            }
            // 设置带权限检查的前台服务启动方法
            startForegroundWithPermission = { serviceType, notification ->
                this@StarrySkyService.startForegroundWithPermission(this@StarrySkyService, serviceType, notification)
            }
            // Both callbacks are set before init, so they are in place for whatever init starts.
            init()
        }
    }

    override fun onDestroy() {
        // Teardown runs notification, stub end event with reason "destroy", binder release, static
        // instance, superclass; the notification manager singleton goes last, after the log reads
        // the released binder.
        val manager = RecordingNotificationManager.getInstance()
        manager.stopNotification()
        mBinder.sendEndEvent("destroy")
        mAudioServiceBinder.release()
        instanceRef = null
        super.onDestroy()
        Log.e("StarrySky", "StarrySkyService onDestroy  ${mAudioServiceBinder}")
        RecordingNotificationManager.destroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // A null intent or a missing extra both give TYPE_MICROPHONE_ONLY.
        val type: Int = intent?.getIntExtra(EXTRA_SERVICE_TYPE, TYPE_MICROPHONE_ONLY) ?: TYPE_MICROPHONE_ONLY
        Log.e("StarrySky", "StarrySkyService onStartCommand")
        if (type != serviceType) {
            serviceType = type
        }
        val mNotification = NotificationUtils.createForegroundNotification(Utils.getApp(),"","")
        // Foreground promotion runs on every start command before the action is handled, so even a
        // stop action first brings the service to the foreground.
        startForegroundWithPermission(this,serviceType,mNotification)
        
        // 处理通知栏控制intent
        intent?.let { processControlIntent(it) }
        
        return START_NOT_STICKY
    }
    
    /**
     * 处理通知栏控制intent
     */
    private fun processControlIntent(intent: Intent) {
        // Any other action, or none, is ignored; a stop resets the notification timer before
        // stopping the recording.
        when (intent.action) {
            "com.dangbe.csmusic.ACTION_STOP" -> {
                Log.i("StarrySky", "收到通知栏停止命令")
                // 停止录制
                RecordingNotificationManager.getInstance().resetTimer()
                StarrySky.stopRecording()
            }
            "com.dangbe.csmusic.ACTION_PAUSE" -> {
                Log.i("StarrySky", "收到通知栏暂停命令")
                // 暂停录制
                StarrySky.pauseRecording()
            }
            "com.dangbe.csmusic.ACTION_RESUME" -> {
                Log.i("StarrySky", "收到通知栏继续命令")
                // 继续录制
                StarrySky.resumeRecording()
            }
        }
    }


    /**
     * 带权限检查的前台服务启动方法
     * @param context 上下文
     * @param serviceType 服务类型
     * @param mNotification 通知对象
     */
    fun startForegroundWithPermission(context: Context, serviceType: Int, mNotification: Notification) {
        try {
            // 权限检查：如果录音权限未授权且不是DATA模式，降级处理
            val finalServiceType = if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED &&
                serviceType != TYPE_DATA_ONLY) {
                Log.w("StarrySkyService", "缺少录音权限，降级到仅数据模式")
                TYPE_DATA_ONLY
            } else {
                serviceType
            }

            // The type is computed only from API 30 up; unknown types, a missing microphone
            // permission on API 34 and up, and anything below API 30 give 0.
            val foregroundType = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    when (finalServiceType) {
                        TYPE_MICROPHONE_ONLY -> {
                            // On API 34+ the microphone type needs FOREGROUND_SERVICE_MICROPHONE
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                if (context.checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE_MICROPHONE) == PackageManager.PERMISSION_GRANTED) {
                                     ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                                } else {
                                     0
                                }
                            } else {
                                 ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                            }
                        }
                        TYPE_MICROPHONE_AND_MEDIA_PROJECTION -> {
                            // On API 34+ the media projection type needs FOREGROUND_SERVICE_MEDIA_PROJECTION;
                            // without it only the microphone type is requested.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                                if (context.checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION) == PackageManager.PERMISSION_GRANTED) {
                                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
                                } else {
                                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                                }
                            } else {
                                ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION
                            }
                        }
                        TYPE_DATA_ONLY -> {
                            // DATA only
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
                        }
                        else -> 0
                    }
                }
                else -> 0 // Below R no type is requested
            }

            // Any other context makes this cast throw, which the catch below turns into a log
            // entry.
            val service = context as StarrySkyService
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                service.startForeground(NOTIFICATION_ID, mNotification, foregroundType)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                service.startForeground(NOTIFICATION_ID, mNotification, foregroundType)
            } else {
                service.startForeground(NOTIFICATION_ID,mNotification)
            }
        } catch (e: Exception) {
            // Any Exception, including one thrown by startForeground, is logged and swallowed, so
            // callers return normally.
            Log.e("StarrySkyService", "启动前台服务失败", e)
        }
    }

    companion object {
        /**
         * Held weakly so the static field never keeps a destroyed service alive; getInstance
         * returns null before onCreate, after onDestroy or once collected.
         */
        private var instanceRef: WeakReference<StarrySkyService>? = null

        const val TYPE_MICROPHONE_ONLY = 1
        const val TYPE_MICROPHONE_AND_MEDIA_PROJECTION = 2
        const val TYPE_DATA_ONLY = 3

        const val EXTRA_SERVICE_TYPE = "service_type"

        val NOTIFICATION_NAME = "record_state_notification"
        val NOTIFICATION_SILENT_CHANNEL = "notification_silent_channel"
        /**
         * 固定通知ID
         */
        const val NOTIFICATION_ID = 423000

        fun getInstance(): StarrySkyService? {
            return instanceRef?.get()
        }

    }
}
