package app.gather

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Emits only once every flow has produced a value, then after each round passes the latest value
 * of every flow, e.g. A emits 1 and B emits 2 in one round, giving [1, 2].
 */
internal suspend inline fun CoroutineScope.gatherCollector(
flows: Array<out Flow<Any?>>, crossinline arrayFactory: () -> Array<Any?>?, crossinline transform: suspend (FlowCollector<Any?>, Array<Any?>) -> Unit, collector: FlowCollector<Any?>) {
    var size = flows.size
    if (size == 0) return
    // A sentinel marks flows with no value yet, because null is a legal value.
    val values = arrayOfNulls<Any>(size).apply { fill(CommonPages.UNSET) }
    val resultChannel = Channel<IndexedValue<Any?>>(size)
    val remainingConcurrentFlows = AtomicInteger(size) // Atomically decremented on each flow completion
    for (i in 0 until size) {
        launch {
            try {
                flows[i].collect(AudioPlayerApi(resultChannel, i))
            } finally {
                // Close result channel on completion of the last flow
                if (remainingConcurrentFlows.decrementAndGet() == 0) {
                    resultChannel.close()
                }
            }
        }
    }
    // Round in which each flow last delivered a value
    val hasPendingValues = ByteArray(size)
    // Starts at 0, so the zero-filled array matches no round until a flow delivers.
    var pendingIndicator = 0.toByte()
    while (true) {
        ++pendingIndicator
        // The first value of a round is awaited, the rest are taken only while available
        var receiveResult = resultChannel.receiveCatching().getOrNull() ?: break
        while (true) {
            val index = receiveResult.index
            val previous = values[index]
            values[index] = receiveResult.value
            // `size` now counts the flows that have not produced any value yet
            if (previous === CommonPages.UNSET) --size
            // A second value from the same flow ends the round
            if (hasPendingValues[index] == pendingIndicator) {
                break
            }
            hasPendingValues[index] = pendingIndicator
            receiveResult = resultChannel.tryReceive().getOrNull() ?: break
        }
        if (size == 0) {
            // Every flow has produced at least one value
            val argument = arrayFactory()
            // Without a factory the shared values array is passed on and is overwritten in later
            // rounds.
            if (argument == null) {
                transform(collector, values)
            } else {
                values.copyInto(argument)
                transform(collector, argument)
            }
        }
    }
}
