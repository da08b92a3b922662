package scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice

/**
 * A classic Bluetooth discovery of the SPP side: the devices found while [scanning].
 */
class DeviceScanner(@JvmField val adapter: BluetoothAdapter?) {
    @JvmField
    var scanning: Boolean = false

    @JvmField
    val tag: String? = "DeviceScanner"

    private val devices = ArrayList<BluetoothDevice>()

    fun getDevices(): MutableList<BluetoothDevice> = devices
}
