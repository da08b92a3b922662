/*
 * Suspends while it reads the host's event channel, passing each event to the event handler in
 * arrival order.
 */
package app.tws2

import android.util.Log
import kotlinx.coroutines.channels.consumeEach

/**
 * 逐个消费 tws 链路事件通道中的事件，单个事件处理失败只记录日志。
 */
internal class LinkEventProcessor(private val linkHost: LinkHost) {
    private val linkProcessor: LinkHost get() = linkHost

    suspend fun run() {
        linkProcessor.eventChannel.consumeEach { event ->
            try {
                linkProcessor.eventHandler.handle(event)
            } catch (e: Exception) {
                Log.e(linkProcessor.tag, "link event process failed: $event", e)
            }
        }
    }
}
