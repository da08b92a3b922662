package app.errors

import app.download.DownloadManager

/** Where a download's run hands every exception it ends with: DownloadManager's error toasts. */
object ErrorHandler {
    @JvmStatic
    fun handle(error: Throwable) = DownloadManager.handleError(error)
}
