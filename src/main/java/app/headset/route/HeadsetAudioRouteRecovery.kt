/*
 * Takes the headset SDK out of its call recording, call translation and audio/video translation
 * modes, then restores the audio route for local media playback. Calls are serialized by a mutex.
 * Each call passes three checks in order: a 400ms coalescing window, an active system call, and an
 * active call recording session. Any of these returns early without touching the headset.
 * Otherwise the mode exits run on IO, then LocalPlaybackRecovery runs on Main.
 */
package app.headset.route

import android.content.Context
import android.os.SystemClock
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager
import com.galtavo.transaient.proider.net.HashCombiner
import com.zenderex.atmosphere.headset.IDeviceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * 统一入口：退出耳机 SDK 的通话录音、通话翻译和音视频翻译模式，并恢复本地媒体播放的音频路由。
 */
object HeadsetAudioRouteRecovery {

    private const val TAG = "HeadsetAudioRouteRecovery"

    /** 串行化恢复流程。 */
    private val mutex = Mutex()

    /** 上次执行恢复路由的时间，用于合并 400ms 内的连续调用。 */
    @Volatile
    private var lastRecoverMillis = 0L

    /**
     * @param context 任意 Context，内部使用其 applicationContext。
     */
    suspend fun recoverForLocalMediaPlayback(context: Context) {
        val appContext = context.applicationContext
        // The lock is taken before lastRecoverMillis is read, so concurrent callers queue up and
        // see each other's timestamp. The finally block releases it on every early return and on
        // exceptions.
        mutex.lock()
        try {
        val now = SystemClock.elapsedRealtime()
        // Example: if the last recovery finished at 10,000ms elapsed, a call at 10,300 is dropped
        // (300 < 400), while a call at 10,400 runs. elapsedRealtime keeps counting through
        // wall-clock changes.
        if (now - lastRecoverMillis < 400L) {
            Log.i(TAG, "recoverForLocalMediaPlayback: coalesced within 400ms")
            return
        }
        if (CallAudioRoute.isCallAudioActive(appContext)) {
            Log.i(TAG, "recoverForLocalMediaPlayback: skip, system call audio active")
            return
        }
            if (CallRecordingSessionManager.isCallRecordingSessionActive()) {
                Log.i(TAG, "recoverForLocalMediaPlayback: skip, online call recording session active (incl. background)")
                return
            }
        withContext(Dispatchers.IO) {
            exitAllCallModes()
        }

        withContext(Dispatchers.Main) {
            LocalPlaybackRecovery(appContext, null).invokeSuspend(Unit)
        }

        // The time is recorded only after both steps finish, so the window is measured from the
        // end of a recovery. If either step throws, the time is not updated and the next call is
        // not coalesced.
        lastRecoverMillis = SystemClock.elapsedRealtime()
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Each exit is wrapped on its own. A failure in one is logged and the other two still run, and
     * none of these failures reach the caller.
     */
    private suspend fun exitAllCallModes() {
        val deviceManager = IDeviceManager.get()
        runCatching { deviceManager.exitCallRecordingMode() }
            .onFailure { HashCombiner.logWithPrefix("exitCallRecordingMode: ", it.message, TAG) }
        runCatching { deviceManager.exitCallTranslateMode() }
            .onFailure { HashCombiner.logWithPrefix("exitCallTranslateMode: ", it.message, TAG) }
        runCatching { deviceManager.exitAudioVideoTranslationMode() }
            .onFailure { HashCombiner.logWithPrefix("exitAudioVideoTranslationMode: ", it.message, TAG) }
    }

}
