package com.dalsaria.aw01.services.bluetooth.core.listener

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat

/**
 * 连接事件状态监听
 */
interface IBluetoothConnectListener {

    //蓝牙连接开始
    fun onConnectStart(device: BluetoothDeviceCompat)

    //蓝牙连接成功
    fun onConnectSuccess(device: BluetoothDeviceCompat)

    //蓝牙连接失败
    fun onConnectFail(device: BluetoothDeviceCompat, errorMsg: String)
}
