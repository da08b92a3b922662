/*
 * Publishes the FASTBLE_CONNECTING phase with the request's mac, type, origin and timeout, then
 * connects through the manager's gattHelper and returns that result.
 */
package app.ble

import app.gatt.BleConnectPhase

class ConnectDeviceCoroutine(
    private val manager: BleConnectManager,
    private val request: BleConnectRequest,
    private val timeout: Long
) {
    suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Any? {
        manager.updatePhase(
            request.mac,
            request.type,
            request.from,
            BleConnectPhase.FASTBLE_CONNECTING,
            timeout
        )

        return manager.gattHelper.connect(request.type, request.mac)
    }
}
