/*
 * Actor loop that refreshes the task's single shared counter from its fields and completes every
 * request with that same instance.
 */
package app.download2

import kotlinx.coroutines.channels.ReceiveChannel

// Answers each request with the current counters
internal suspend fun SyncTask.collectFlow(channel: ReceiveChannel<DelayedActionTask>) {
    for (p in channel) {
        p.signal.complete(state.apply {
            this.numerator = endTime
            this.denominator = startTime
            disabled = active
        })
    }
}
