package app.download2

import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

class ResponseHandler(
    private val downloader: DownloadTaskHandle,
    private val response: Response<*>
) {
    /** Passes a response to the download's task, if it has one. */
    suspend fun CoroutineScope.handleResponse(): Unit? {
        // Null tells the caller that no task received the response.
        val task = downloader.task ?: return null
        task.execute(downloader.info, downloader.host, response)
        return Unit
    }
}
