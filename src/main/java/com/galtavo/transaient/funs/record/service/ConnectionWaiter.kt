/*
 * Polls the proxy's websocket connection every 200 ms until it connects or timeoutMillis has
 * elapsed, then returns the final connection state.
 */
package com.galtavo.transaient.funs.record.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

internal class ConnectionWaiter(
    private val proxy: OnlineDataProxy,
    private val timeoutMillis: Long,
) {
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        var waited = 0L
        val step = 200L
        // With timeoutMillis 1000, the loop runs at most five delays (waited 0 to 800).
        while (!proxy.wsManager.isWsConnected && waited < timeoutMillis) {
            // If the scope has been cancelled, this throws and ends the wait early.
            scope.coroutineContext.ensureActive()
            delay(step)
            waited += step
        }
        return proxy.wsManager.isWsConnected
    }
}
