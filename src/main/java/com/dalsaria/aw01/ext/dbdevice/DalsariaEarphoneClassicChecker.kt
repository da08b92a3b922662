/*
 * Records devices that the checker manager classes as type 4, identifying each by its Bluetooth
 * address under a separate key.
 */
package com.dalsaria.aw01.ext.dbdevice

import android.bluetooth.BluetoothDevice

class DalsariaEarphoneClassicChecker :
    DefaultDalsariaBluetoothDeviceChecker<String, BluetoothDevice>() {
    override fun getStoreKey(): String {
        return "dalsaria_device_earphone_classic"
    }

    override fun generateDeviceValue(device: BluetoothDevice): String {
        return device.address
    }

}
