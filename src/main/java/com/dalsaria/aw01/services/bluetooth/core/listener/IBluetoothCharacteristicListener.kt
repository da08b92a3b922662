/*
 * Listener for characteristic read, write and change results. Each call names the device and the
 * service and characteristic UUIDs as strings.
 */
package com.dalsaria.aw01.services.bluetooth.core.listener

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat

/**
 * 蓝牙 与 写入 通信 事件 监听器
 */
interface IBluetoothCharacteristicListener {

    fun onCharacteristicWriteSuccess(device: BluetoothDeviceCompat ,serviceUUID:String,
                                     characteristicUUID:String,characteristic:ByteArray)
    /**
     * Failure calls carry no bytes, only the device and UUIDs.
     */
    fun onCharacteristicWriteFail(device: BluetoothDeviceCompat , serviceUUID:String,
                                  characteristicUUID:String)

    fun onCharacteristicReadSuccess(device: BluetoothDeviceCompat ,serviceUUID:String,
                                    characteristicUUID:String,characteristic:ByteArray)

    fun onCharacteristicReadFail(device: BluetoothDeviceCompat, serviceUUID:String,
                                 characteristicUUID:String)

    /**
     * Change has no success or fail pair because it is not tied to a request status.
     */
    fun onCharacteristicChange(device: BluetoothDeviceCompat , serviceUUID:String,
                               characteristicUUID:String,characteristic:ByteArray)
}
