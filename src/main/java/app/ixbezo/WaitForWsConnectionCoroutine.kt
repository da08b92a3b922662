/*
 * Suspends until activity.wsManager reports a connection and then returns true; it never returns
 * false. ensureActive ends the wait when senderScope is cancelled, in addition to delay reacting
 * to the caller's own cancellation.
 */
package app.ixbezo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

/** 每 200ms 轮询一次，直到 WebSocket 已连接。 */
internal class WaitForWsConnectionCoroutine(
    private val activity: com.galtavo.transaient.ui.test.av.VideoPcmAsrTestActivity,
) {
    suspend fun run(senderScope: CoroutineScope): Boolean {
        while (!activity.wsManager.isWsConnected) {
            senderScope.ensureActive()
            delay(200)
        }
        return true
    }
}
