/*
 * Registers a download in the application's map and queues it on the processing channel, skipping
 * it when its job is already active; any exception from those steps is caught and logged.
 */
package app.download2

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import com.galtavo.transaient.ext.Log

class DownloadErrorHandler(private val downloader: DownloadTaskHandle) {
    /** Registers a download with the application and queues it for processing; failures are reported and logged. */
    suspend fun CoroutineScope.handleErrors() {
        if (downloader.job?.isActive == true) return
        DownloadTaskHandle.initialize(downloader)
        val failure: Exception = try {
            val ps = downloader.context.application as PlatformSyncTask
            ps.downloaders[downloader.info.id] = downloader
            ps.processingChannel.send(downloader)
            return
        } catch (ex: Exception) {
            ex
        }
        // Cancellation is still logged, but it is not reported through onFailure.
        if (failure !is CancellationException) {
            DownloadTaskHandle.onFailure(downloader, failure)
        }
        Log.e("DownManger", "download " + downloader.info.id + " failed", failure)
    }
}
