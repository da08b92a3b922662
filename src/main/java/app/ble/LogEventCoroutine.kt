/*
 * Calls the manager's connect flow with tag, message and a fixed first argument of 3.
 */
package app.ble

class LogEventCoroutine(
    private val manager: BleConnectManager,
    private val tag: String,
    private val message: String
) {
    suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        manager.connectFlow(scope, 3, tag, message)
    }
}
