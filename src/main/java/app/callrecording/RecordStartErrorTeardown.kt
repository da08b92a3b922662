/*
 * Cleans up the session after a start failure without passing a reason. It catches any Throwable,
 * so a failed cleanup does not propagate out of the launched coroutine.
 */
package app.callrecording

import com.galtavo.transaient.proider.net.HashCombiner
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity

/**
 * RecordStartError 分支内的会话清理协程体，清理失败时只记录原因。
 */
internal suspend fun recordStartErrorTeardown(
    activity: OnlineCallRecordingActivity,
) {
    try {
        activity.cleanupSessionAndAwait()
    } catch (th: Throwable) {
        HashCombiner.logWithPrefix("RecordStartError teardown: ", th.message, "OnlineCallRecordingActivity")
    }
}
