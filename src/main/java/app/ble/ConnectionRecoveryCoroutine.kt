/*
 * Restarts the connect flow for the last known device, with a role resolved from the current and
 * last MACs.
 */
package app.ble

class ConnectionRecoveryCoroutine(
    private val manager: BleConnectManager
) {
    suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val role = BleConnectManager.resolveRoleType(manager.currentMac, manager.lastMac)
        // The lastMac!! throws if lastMac is null.
        manager.connectFlow(
            scope,
            role,
            "前台恢复",
            manager.lastMac!!
        )
    }
}
