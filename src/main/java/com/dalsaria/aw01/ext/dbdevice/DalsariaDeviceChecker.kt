/*
 * Records devices that the checker manager files under any type other than 1, 2 or 4, keyed by
 * address.
 */
package com.dalsaria.aw01.ext.dbdevice

import android.bluetooth.BluetoothDevice

class DalsariaDeviceChecker : DefaultDalsariaBluetoothDeviceChecker<String, BluetoothDevice>() {

    override fun getStoreKey(): String {
        return "dalsaria_device"
    }

    override fun generateDeviceValue(device: BluetoothDevice): String {
        return device.address
    }
}
