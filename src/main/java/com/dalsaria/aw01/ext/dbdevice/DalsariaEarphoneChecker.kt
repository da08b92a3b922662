/*
 * Records devices that the checker manager classes as type 2, identifying each by its Bluetooth
 * address string.
 */
package com.dalsaria.aw01.ext.dbdevice

import android.bluetooth.BluetoothDevice

class DalsariaEarphoneChecker : DefaultDalsariaBluetoothDeviceChecker<String, BluetoothDevice>() {

    override fun getStoreKey(): String {
        return "dalsaria_device_earphone"
    }


    override fun generateDeviceValue(device: BluetoothDevice): String {
        return device.address
    }
}
