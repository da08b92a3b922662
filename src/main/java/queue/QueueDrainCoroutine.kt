package queue

import kotlinx.coroutines.delay

/**
 * Drains [owner]'s queue one event at a time, pausing for [DownloadQueue.delayMillis]
 * after each event when it is positive. Returns at once if a drain is already running,
 * and starts another drain if events remain once this one stops.
 */
suspend fun <T> drainQueue(owner: DownloadQueue<T>) {
    if (!owner.running.compareAndSet(false, true)) return
    try {
        while (true) {
            val event = owner.pending.poll() ?: break
            owner.current = event
            try {
                owner.action(event)
            } finally {
                owner.current = null
            }

            val delayMs = owner.delayMillis
            if (delayMs > 0L) {
                delay(delayMs)
            }
        }
    } finally {
        owner.running.set(false)
        // An event added after the final poll, while running was still true, found the drain busy;
        // this check restarts draining for it.
        if (!owner.pending.isEmpty()) {
            owner.drain()
        }
    }
}
