/*
 * Polls the TWS link state at a fixed interval and asks the link state machine to refresh. It
 * stops when the scope ends, when no device is connected, or when a complete TWS device is
 * present.
 */
package app.ble

import android.util.Log
import app.tws.BleController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class BleRetryLoop(
    private val delayMs: Long,
    private val immediate: Boolean,
) {
    suspend fun run(scope: CoroutineScope) {
        Log.e("BleRetry", "startRetry loop startDelay ${delayMs}ms")
        // With immediate set to false and delayMs at 2000, the first check runs after 2 s and each
        // later cycle runs 2 s apart.
        if (!immediate) delay(delayMs)
        while (scope.isActive) {
            val state = BleController.getTwsState()
            val anyConnected = state.isAnyConnected()
            val completeTwsDevice = state.isCompleteTwsDevice()
            if (!anyConnected || completeTwsDevice) {
                Log.e("BleRetry", "startRetry loop exit: any=${state.isAnyConnected()} complete=${state.isCompleteTwsDevice()}")
                break
            }
            Log.e("BleRetry", "startRetry cycle")
            BleController.linkStateMachine?.refresh("periodic_retry")
            delay(delayMs)
        }
        Log.e("BleRetry", "startRetry loop end")
    }
}
