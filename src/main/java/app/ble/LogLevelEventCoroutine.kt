package app.ble

class LogLevelEventCoroutine(
    private val manager: BleConnectManager,
    private val level: Int,
    private val tag: String,
    private val message: String
) {
    suspend fun invoke(scope: fj.a0_2) {
        // Same call as LogEventCoroutine, but the caller picks the int argument.
        manager.connectFlow(scope, level, tag, message)
    }
}
