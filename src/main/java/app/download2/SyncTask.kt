/*
 * Base for a download handler that also exposes a progress snapshot: awaitResult posts a request
 * carrying a deferred to an actor, which answers requests one at a time from the shared counter.
 */
package app.download2

import app.download.DownloadInfo
import app.stats.RatioCounter
import downloader.DownloadConfig
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor
import retrofit2.Response

abstract class SyncTask(val scope: CoroutineScope) {
    val state: RatioCounter = RatioCounter(0, 0, 0)
    var startTime: Long = 0
    var endTime: Long = 0
    var active: Boolean = false

    abstract suspend fun execute(
        download: DownloadInfo,
        divider: DownloadConfig,
        response: Response<*>
    )

    val flow: SendChannel<DelayedActionTask> = GlobalScope.actor(Dispatchers.IO) {
        collectFlow(channel)
    }

    /**
     * Suspends until the actor has refreshed the counter; all callers receive the same object, not
     * a copy.
     */
    suspend fun awaitResult(): RatioCounter {
        val deferred = CompletableDeferred<RatioCounter>()
        flow.send(DelayedActionTask(deferred))
        return deferred.await()
    }
}
