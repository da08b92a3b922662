package app.ble

class LogEventCoroutine(
    private val manager: BleConnectManager,
    private val tag: String,
    private val message: String
) {
    suspend fun invoke(scope: fj.a0_2) {
        // Passes a fixed 3 where LogLevelEventCoroutine passes its level.
        manager.connectFlow(scope, 3, tag, message)
    }
}
