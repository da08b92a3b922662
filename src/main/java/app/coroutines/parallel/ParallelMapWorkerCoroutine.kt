package app.coroutines.parallel

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach

/**
 * Parallel map worker: consumes the input channel and sends each transformed item to the output channel
 */
internal suspend fun parallelMapWorker(
    scope: CoroutineScope,
    input: Channel<Any?>,
    output: Channel<Any?>,
    transform: suspend (CoroutineScope, Any?) -> Any?,
    processedCount: AtomicInteger,
    items: Collection<Any?>
) {
    // Several workers share this input, so each item is transformed exactly once by whichever
    // worker receives it.
    input.consumeEach { item ->
        val result = transform(scope, item)
        output.send(result)

        // The last processed item closes the output channel
        if (processedCount.incrementAndGet() == items.size) {
            output.close()
        }
    }
}
