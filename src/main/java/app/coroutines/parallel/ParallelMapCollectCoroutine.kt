/*
 * Maps items concurrently. One coroutine feeds the input channel, maxParallelism workers transform
 * the items, and the caller collects output until it closes. Results come back in completion
 * order, not input order.
 */
package app.coroutines.parallel

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Map a collection in parallel, collect the results
 */
suspend fun parallelMapCollect(
    scope: CoroutineScope,
    items: Collection<Any?>,
    maxParallelism: Int,
    context: CoroutineContext,
    transform: suspend CoroutineScope.(Any?) -> Any?
): List<Any?> {
    // Without this return, output would never close: the shared counter starts at 0, so its first
    // increment is 1 and never matches a size of 0.
    if (items.isEmpty()) return emptyList()

    val input = Channel<Any?>()
    val output = Channel<Any?>()
    val processedCount = AtomicInteger(0)

    scope.launch {
        collectionToChannel(items, input)
    }

    repeat(maxParallelism) {
        scope.launch(context) {
            parallelMapWorker(this, input, output, transform, processedCount, items)
        }
    }

    val results = mutableListOf<Any?>()
    for (result in output) {
        results.add(result)
    }

    return results
}
