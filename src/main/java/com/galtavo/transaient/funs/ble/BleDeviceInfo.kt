/*
 * Pairs a BluetoothDevice with its BluetoothType and derives address and name strings from them,
 * using empty strings in place of nulls.
 */
package com.galtavo.transaient.funs.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice

data class BleDeviceInfo(val device: BluetoothDevice, val deviceType: BluetoothType) {
    val mac : String
        get() = device.address

    @get:SuppressLint("MissingPermission")
    val name : String
        get() = device.name ?: ""

    val classicMac : String
        get() {
            val type = deviceType
            // For BLE types the classic address comes from the type, or is empty if absent; any
            // other type uses the device's own address.
            return if (type is BluetoothType.BLE) type.classicBluetoothMac ?: "" else device.address
        }

    val isClassicMac : Boolean
        get() = deviceType is BluetoothType.CLASSIC
}
