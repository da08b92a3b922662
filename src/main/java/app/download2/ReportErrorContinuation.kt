/*
 * Suspending wrapper that hands the error straight to reportError.
 */
package app.download2

internal suspend fun DownloadTaskHandle.reportErrorSuspend(error: Throwable) {
    reportError(error)
}
