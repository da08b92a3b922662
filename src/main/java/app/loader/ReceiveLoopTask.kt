/*
 * Suspends until the channel yields a line or closes. receiveCatching reports closure as a failed
 * ChannelResult rather than throwing.
 */
package app.loader

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult

class ReceiveLoopTask(val channel: Channel<String>) : suspend (CoroutineScope) -> ChannelResult<String> {
    override suspend fun invoke(scope: CoroutineScope): ChannelResult<String> {
        return channel.receiveCatching()
    }
}
