/*
 * Reports a download failure by wrapping the package and exception in an ErrorEvent and
 * dispatching it through runOnIo.
 */
package app.offline

import com.galtavo.entity.ann.DownloadParent
import app.download.DownloadTask
import app.download.ErrorEvent

internal suspend fun downloadErrorCoroutine(packageInfo: DownloadParent, error: Exception) {
    OfflinePackageManager.runOnIo(
        ErrorEvent(
            DownloadTask(packageInfo, null), error
        )
    )
}
