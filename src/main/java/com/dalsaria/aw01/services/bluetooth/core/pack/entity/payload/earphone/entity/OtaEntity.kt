/*
 * Bundles what an earphone OTA upgrade needs: the target device, the local upgrade file path and
 * the listener to notify. The constructor requires non-null values, but the properties are
 * nullable and mutable, so they can be replaced or cleared later. toString prints all three.
 */
package com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.entity

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.listener.IEarphoneOtaListener

/**
 * 耳机OTA 升级实体
 */
open class OtaEntity(
        device: BluetoothDeviceCompat,
        otaFilePath: String,
        listener: IEarphoneOtaListener) {
    /**
     * 当前蓝牙执行OTA的目标设备
     */
    var device: BluetoothDeviceCompat? = device

    /**
     * OTA本地文件路径
     */
    var otaFilePath: String? = otaFilePath

    /**
     * OTA升级监听器
     */
    var listener: IEarphoneOtaListener? = listener

    override fun toString(): String {
        return "OtaEntity{" +
                "device=" + device +
                ", otaFilePath='" + otaFilePath + '\'' +
                ", listener=" + listener +
                '}'
    }
}
