/*
 * Sealed set of connection states, so a when over ConnectionState can cover every case; objects
 * carry no data, while data classes carry a device or error details.
 */
package com.zenderex.atmosphere.headset.server

import android.bluetooth.BluetoothDevice
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat

sealed class ConnectionState {
    object Idle : ConnectionState()
    object START : ConnectionState()
    data class DeviceFound(val device: BluetoothDeviceCompat) : ConnectionState()

    /**
     * 蓝牙连接成功了
     */
    data class BleConnected(val devicesInfoBean: BluetoothDevice) : ConnectionState()

    /**
     * Holds the compat wrapper, unlike BleConnected, which holds the platform BluetoothDevice.
     */
    data class BoundSuccess(val devicesInfoBean: BluetoothDeviceCompat) : ConnectionState()

    object Frequently : ConnectionState()
    object ScanFinished : ConnectionState()
    /**
     * errorCode defaults to null when only a message is given.
     */
    data class Error(
        val errorMessage: String, val errorCode: Int? = null
    ) : ConnectionState()
}
