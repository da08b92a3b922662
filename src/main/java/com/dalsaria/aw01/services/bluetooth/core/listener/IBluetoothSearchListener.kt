package com.dalsaria.aw01.services.bluetooth.core.listener

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat

/**
 * 蓝牙搜索监听
 */
interface IBluetoothSearchListener {

    //start
    fun onSearchStart()

    //device found
    fun onSearchDeviceFound(rssi:Int,device:BluetoothDeviceCompat)

    //device search err
    fun onSearchErr(scanError: BluetoothScanErrorEntity)

    //search frequently
    fun onSearchFrequently()

    //search finish
    fun onSearchFinish()
}
