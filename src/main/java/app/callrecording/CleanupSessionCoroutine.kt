/*
 * Any exception from the cleanup is not caught here, so it reaches the coroutine that launched
 * this body.
 */
package app.callrecording

import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity

/**
 * ParseError（耳机设备异常）分支内的会话清理协程体。
 */
internal suspend fun cleanupSessionCoroutine(
    activity: OnlineCallRecordingActivity,
) {
    activity.cleanupSessionAndAwait()
}
