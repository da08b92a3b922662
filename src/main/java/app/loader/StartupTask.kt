/*
 * Suspending entry point whose only work is calling RemoteLogViewer.pumpLogcat.
 */
package app.loader

import kotlinx.coroutines.CoroutineScope

class StartupTask : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        RemoteLogViewer.pumpLogcat()
    }
}
