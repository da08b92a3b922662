package com.dalsaria.aw01.services.bluetooth.core.listener

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat

/**
 * 接收端绑定事件监听
 */
interface IBluetoothBoundListener {
    //bound start
    fun onBoundStart(device: BluetoothDeviceCompat)

    //bound fail
    fun onBoundFail(device: BluetoothDeviceCompat)

    //bound success
    fun onBoundSuccess(device: BluetoothDeviceCompat)

    //Already bounded
    fun onBoundAlreadyBounded(device: BluetoothDeviceCompat)

    //bound timeout
    fun onBoundTimeOut()
}
