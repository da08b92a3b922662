package app.download2

import retrofit2.Response

/** Makes the writer (a SyncTask) of a download's response; DownloadConfig names the one downloads use. */
fun interface HandlerFactory {
    fun createHandler(downloader: DownloadTaskHandle, response: Response<*>): SyncTask
}
