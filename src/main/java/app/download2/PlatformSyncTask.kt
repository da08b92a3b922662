package app.download2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * The download queue: DownloadErrorHandler sends a waiting download to processingChannel, and
 * maxParallel workers fetch them in turn. A download that DownloadCleanup took out of
 * downloaders meanwhile is skipped.
 */
class PlatformSyncTask private constructor(maxParallel: Int) {
    val downloaders = ConcurrentHashMap<String, DownloadTaskHandle>()
    val processingChannel = Channel<DownloadTaskHandle>(Channel.UNLIMITED)

    init {
        repeat(maxParallel) {
            GlobalScope.launch(Dispatchers.IO) {
                for (downloader in processingChannel) {
                    if (downloaders[downloader.info.id] !== downloader) continue
                    downloader.job = downloader.scope.launch { downloader.fetch(downloader.scope) }
                    downloader.job?.join()
                    downloaders.remove(downloader.info.id, downloader)
                }
            }
        }
    }

    companion object {
        @Volatile
        private var queue: PlatformSyncTask? = null

        /** The one queue of the process, made with the parallel count of its first download. */
        @JvmStatic
        @Synchronized
        fun of(maxParallel: Int): PlatformSyncTask =
            queue ?: PlatformSyncTask(maxParallel.coerceAtLeast(1)).also { queue = it }
    }
}
