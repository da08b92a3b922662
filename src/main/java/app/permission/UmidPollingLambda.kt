/*
 * Suspends in 100 ms steps while a permission request is running, then runs the block in the
 * caller's scope.
 */
package app.permission

import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope

/** 等到 PermissionRequester.requesting 为 false 后再执行 block，并返回其结果 */
suspend fun <T> CoroutineScope.pollUmid(block: suspend CoroutineScope.() -> T): T {
    while (PermissionRequester.requesting) {
        delay(100L)
    }
    return block(this)
}
