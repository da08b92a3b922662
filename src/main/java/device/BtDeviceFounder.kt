package device

import android.bluetooth.BluetoothDevice
import bluetooth3.BluetoothUtils

/**
 * Finds a Bluetooth device by MAC and tells the earbuds' classic side from their BLE sides.
 */
object BtDeviceFounder {
    @JvmStatic
    fun getDevice(mac: String): BluetoothDevice? = BluetoothUtils.getBluetoothDevice(mac)

    @JvmStatic
    fun isTwsDeviceType(device: BluetoothDevice?): Boolean = device != null && BluetoothUtils.isClassicDevice(device)
}
