/*
 * Fetches the remote offline package list and enqueues a download for each package already stored
 * locally whose remote code is higher; a failed fetch does nothing.
 */
package app.offline

import com.galtavo.transaient.ServiceHub

internal suspend fun offlineListSyncCoroutine() {

    val result = ServiceHub.http.offline().offlineList()
    if (result.isFailure) {
        return
    }
    result.getOrNull()?.forEach { offlinePackage ->
        val local = ServiceHub.general.queryOfflinePackage(offlinePackage.id)

        if (local != null) {
            if (offlinePackage.code > local.code) {
                //发起下载
                OfflinePackageManager.enqueueDownload(offlinePackage)
            }
        }
    }
}
