package callback

import android.bluetooth.BluetoothDevice

/** What an SPP connection reports about [BluetoothDevice]s. */
interface ConnectionListener {
    fun connecting(bluetoothDevice: BluetoothDevice)
    fun connected(bluetoothDevice: BluetoothDevice)
    fun disconnected(bluetoothDevice: BluetoothDevice)
    fun failed(bluetoothDevice: BluetoothDevice)
}
