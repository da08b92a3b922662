package queue

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs queued items one at a time on [dispatcher] within [scope], waiting [delayMillis] after each
 * (see drainQueue). Callers offer to [pending] and then call [drain].
 */
class DownloadQueue<T>(
    val scope: CoroutineScope,
    val dispatcher: CoroutineDispatcher,
    val delayMillis: Long,
    val action: suspend (T) -> Unit
) {
    val pending = ConcurrentLinkedQueue<T>()
    val running = AtomicBoolean(false)

    @Volatile
    var current: T? = null

    fun drain() {
        scope.launch(dispatcher) { drainQueue(this@DownloadQueue) }
    }

    /** Looks at the item being run first, then the waiting ones. */
    fun find(predicate: (T) -> Boolean): T? {
        current?.let { if (predicate(it)) return it }
        return pending.find(predicate)
    }
}
