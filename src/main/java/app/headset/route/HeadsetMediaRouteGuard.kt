/*
 * After a 200ms pause, asks HeadsetAudioRouteRecovery to restore media routing, unless a call
 * recording session is still active. It only holds the context in order to pass it along.
 */
package app.headset.route

import android.content.Context
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager
import com.galtavo.transaient.proider.net.HashCombiner
import kotlinx.coroutines.delay

/**
 * 延迟 200ms 后，若后台通话录音已结束，则恢复本地媒体播放的耳机音频路由。
 */
class HeadsetMediaRouteGuard(
    private val context: Context,
) {
    suspend fun recover() {
        delay(200L)
        // The recovery checks this again under its mutex. Checking here, after the delay, lets a
        // still-running session skip the call entirely.
        if (CallRecordingSessionManager.isCallRecordingSessionActive()) {
            Log.d(TAG, "recover cancelled: background call recording still active")
            return
        }
        // Failures from the recovery are logged here instead of being thrown to the caller.
        runCatching { HeadsetAudioRouteRecovery.recoverForLocalMediaPlayback(context) }
            .onFailure { HashCombiner.logWithPrefix("recoverForLocalMediaPlayback: ", it.message, TAG) }
    }

    companion object {
        private const val TAG = "HeadsetMediaRouteGuard"
    }
}
