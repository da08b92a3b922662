/*
 * Describes a link as either BLE, which carries its device type, an optional UUID list and an
 * optional linked classic MAC, or the single CLASSIC case.
 */
package com.galtavo.transaient.funs.ble

import java.util.UUID

sealed class BluetoothType {
    /**
     * BLE蓝牙
     * @param mBleDeviceType 蓝牙设备类型
     * @param classicBluetoothMac 可选，关联的经典蓝牙MAC地址
     */
    data class BLE(
        val mBleDeviceType: BleDeviceType,
        val uuid: List<UUID>? = null,
        val classicBluetoothMac: String? = null
    ) : BluetoothType()

    /**
     * 经典蓝牙
     */
    object CLASSIC : BluetoothType()
}
