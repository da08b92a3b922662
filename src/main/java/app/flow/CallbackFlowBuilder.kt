/*
 * Builds callback-style flows. The producer block runs first, and the builder then requires the
 * producing channel to be closed. If the channel is still open, an IllegalStateException is thrown
 * with the awaitClose message.
 */
package app.flow

import app.channel.ChannelScope
import kotlinx.coroutines.channels.ProducerScope
import app.gather.FusedFlow
import kotlin.coroutines.CoroutineContext

internal class CallbackFlowBuilder<T>(
    private val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: Int
) : CoroutineUtils<T>(block, context, capacity, onBufferOverflow) {
    override suspend fun produceImpl(scope: ProducerScope<T>) {
        super.produceImpl(scope)
        // The cast assumes every producer scope passed here is a ChannelScope.
        val channel = (scope as ChannelScope).channel
        check(channel.isClosed()) {
            "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                    "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                    "See callbackFlow API documentation for the details."
        }
    }

    /**
     * Fusing keeps the same block and builds a new builder with the given context, capacity and
     * overflow setting.
     */
    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: Int): FusedFlow<T> =
        CallbackFlowBuilder(block, context, capacity, onBufferOverflow)
}
