/*
 * Dispatches the start event through runOnIo, suspending until the main-thread hand-off returns.
 */
package app.offline

import app.download.StartEvent

internal suspend fun processDataCoroutine(e: StartEvent) {
    OfflinePackageManager.runOnIo(e)
}
