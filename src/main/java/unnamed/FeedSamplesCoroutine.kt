/*
 * Pushes one audio buffer into the manager's audioChannel and drops it if the channel is closed;
 * cancellation is rethrown, while other send failures are only printed.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * 喂入音频采样的协程任务
 */
class FeedSamplesCoroutine(
    private val manager: AudioRecognitionManager,
    private val samples: FloatArray
) {
    suspend fun run(scope: CoroutineScope) {
        // Channel 已关闭时丢弃音频数据
        if (manager.audioChannel.isClosedForSend) return
        try {
            // 将音频数据推送到 Channel
            manager.audioChannel.send(samples)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
