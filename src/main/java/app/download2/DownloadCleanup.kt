package app.download2

import kotlinx.coroutines.CoroutineScope
import app.stats.RecordStats
import app.stats.SessionStats

class DownloadCleanup(
    private val downloader: DownloadTaskHandle
) {
    /** Unregisters a download in certain states, cancels its job and releases it. */
    suspend fun CoroutineScope.cleanup() {
        val stats = downloader.session().stats
        // Downloads in other states stay registered and their job keeps running.
        if (stats !is RecordStats && stats !is SessionStats) return
        val ps = downloader.context.application as PlatformSyncTask
        ps.downloaders.remove(downloader.info.id)
        downloader.job?.cancel()
        DownloadTaskHandle.release(downloader)
    }
}
