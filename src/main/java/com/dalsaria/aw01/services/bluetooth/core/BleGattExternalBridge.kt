/*
 * Holds a single volatile, settable hook that maps a BluetoothDevice to its BluetoothGatt, or
 * null.
 */
package com.dalsaria.aw01.services.bluetooth.core

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt

/**
 * 外部注册的 Gatt 提供者。
 */
object BleGattExternalBridge {

    @Volatile
    @JvmStatic
    var gattProvider: ((BluetoothDevice) -> BluetoothGatt?)? = null
}
