/*
 * Calls the manager's connect flow with the caller's level, tag and message, unchanged.
 */
package app.ble

class LogLevelEventCoroutine(
    private val manager: BleConnectManager,
    private val level: Int,
    private val tag: String,
    private val message: String
) {
    suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        manager.connectFlow(scope, level, tag, message)
    }
}
