package app.download2

import kotlinx.coroutines.CoroutineScope
import retrofit2.Response
import storage.DownloadPaths

class ResponseHandler(
    private val downloader: DownloadTaskHandle,
    private val response: Response<*>
) {
    /** Passes a response to the download's task, if it has one. */
    suspend fun CoroutineScope.handleResponse(): Unit? {
        // Null tells the caller that no task received the response.
        val task = downloader.handler ?: return null
        task.execute(downloader.info, downloader.config, response)
        return Unit
    }

    companion object {
        /** Headers that every download sends on top of its config's: none. */
        @JvmField
        val headers: Map<String, String> = emptyMap()

        /** Where a download without a folder of its own is saved: the folder DownloadManager.initDownloadDir chose. */
        val savePath: String
            get() = DownloadPaths.dir
    }
}
