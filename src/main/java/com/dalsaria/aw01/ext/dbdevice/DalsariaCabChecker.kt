/*
 * Records devices that the checker manager classes as type 1, each identified by its Bluetooth
 * address string.
 */
package com.dalsaria.aw01.ext.dbdevice

import android.bluetooth.BluetoothDevice

class DalsariaCabChecker : DefaultDalsariaBluetoothDeviceChecker<String, BluetoothDevice>() {
    override fun getStoreKey(): String {
        return "dalsaria_device_cab"
    }




    override fun generateDeviceValue(device: BluetoothDevice): String {
        return device.address
    }
}
