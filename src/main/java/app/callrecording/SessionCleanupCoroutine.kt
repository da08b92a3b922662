/*
 * Adapts session cleanup into a suspend function value, calling cleanupSessionAndAwait without the
 * destroy reason.
 */
package app.callrecording

import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity

/**
 * 协调 cleanupSessionAndAwait 协程，等待会话清理完成。
 */
internal class SessionCleanupCoroutine(
    private val activity: OnlineCallRecordingActivity
) : suspend () -> Unit {
    override suspend fun invoke() {
        activity.cleanupSessionAndAwait()
    }
}
