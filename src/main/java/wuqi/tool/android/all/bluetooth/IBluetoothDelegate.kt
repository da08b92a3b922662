package wuqi.tool.android.all.bluetooth

import android.bluetooth.BluetoothDevice

/**
 * Receives what [CBCentralManager] sees of the system's Bluetooth: connections, fetched service
 * UUIDs, classic and BLE scan results, bonding and the adapter's on/off state.
 */
interface IBluetoothDelegate {
    fun onDeviceConnected(device: BluetoothDevice)

    fun onDeviceDisConnected(device: BluetoothDevice)

    fun onFetchUUID(device: BluetoothDevice, uuid: String)

    /** A classic discovery result, with the RSSI of the broadcast. */
    fun onScanResult(device: BluetoothDevice, rssi: Short)

    /** A BLE advertisement, with the name read from its manufacturer data. */
    fun onScanResult(device: BluetoothDevice, name: String, rssi: Int)

    fun onDeviceBondedChanged(device: BluetoothDevice, bonded: Boolean)

    fun onBluetoothStateChanged(enabled: Boolean)
}
