/*
 * Maps each GATT event of a connection to a value of the shared BluetoothMode.status and then
 * calls the matching optional callback. The status is written first, so a callback already sees
 * the new value.
 */
package ble.notify

import ble.event.DisconnectEvent
import ble.event.GattEvent
import ble.event.ServicesDiscoveredSuccess
import ble.event.ServicesDiscoveryFailed
import org.dalsaria.android.core.communication.BluetoothMode

/**
 * Turns the GATT events of a [BleConnection] into its connect callbacks and the link state.
 */
class GattCallback(
    private val connection: BleConnection,
    private val onConnectFailed: (() -> Unit)?,
    private val onConnected: (() -> Unit)?,
    private val onDisconnected: (() -> Unit)?
) {
    fun onEvent(event: GattEvent) {
        // Events of any other GattEvent subclass change nothing.
        when (event) {
            is ServicesDiscoveredSuccess -> {
                BluetoothMode.status = 3
                onConnected?.invoke()
            }
            is ServicesDiscoveryFailed -> {
                // Discovery failure writes -2 and disconnection writes -1, so readers of the
                // status can tell them apart.
                BluetoothMode.status = -2
                onConnectFailed?.invoke()
            }
            is DisconnectEvent -> {
                BluetoothMode.status = -1
                onDisconnected?.invoke()
            }
        }
    }
}
