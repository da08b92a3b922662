/*
 * Suspends the calling coroutine for one second without blocking its thread.
 */
package earphone.storage.state

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** 延迟 1 秒。 */
internal suspend fun CoroutineScope.delayedRefresh() {
    delay(1000L)
}
