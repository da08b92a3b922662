/*
 * Runs one queued download. It publishes a fresh deferred in currentTask, starts the download,
 * then waits until that deferred is completed, and it always clears currentTask afterwards. If
 * starting throws, the error is reported in a separate launch and the deferred is completed so the
 * wait ends.
 */
package app.offline

import com.galtavo.entity.ann.DownloadParent
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

internal suspend fun downloadRunCoroutine(downloadParent: DownloadParent) {
    val p = CompletableDeferred<Unit>()
    OfflinePackageManager.currentTask.set(p)
    try {
        try {
            OfflinePackageManager.startPackageDownload(downloadParent, p)
        } catch (e: Exception) {
            OfflinePackageManager.scope.launch {
                downloadErrorCoroutine(
                    downloadParent,
                    e
                )
            }
            if (!p.isCompleted) {
                p.complete(Unit)
            }
        }
        p.await()
    } finally {
        OfflinePackageManager.currentTask.set(null)
    }
}
