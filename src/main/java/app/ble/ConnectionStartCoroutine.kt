/*
 * Scans for the address when Bluetooth is on and permission is granted, otherwise loads devices;
 * does nothing while Bluetooth is off.
 */
package app.ble

import app.tws.BleController

class ConnectionStartCoroutine(
    private val manager: BleConnectManager,
    private val address: String
) {
    suspend fun invoke() {
        val controller = BleController
        if (controller.isBluetoothEnabled()) {
            // Both false and null fall through to loadDevices.
            when (controller.hasBlePermission()) {
                true -> manager.startBleScan(address, address)
                else -> BleController.loadDevices(address)
            }
        }
    }
}
