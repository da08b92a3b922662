package com.dalsaria.aw01.services.bluetooth.core.listener

import android.bluetooth.BluetoothGatt
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat

/**
 * 两次尝试连接蓝牙监听
 */
interface IBleBluetoothConnectListener {

    //蓝牙连接开始
    fun onConnectStart(device: BluetoothDeviceCompat)

    //蓝牙连接成功
    fun onConnectSuccess(device: BluetoothDeviceCompat ,gatt: BluetoothGatt)

    //蓝牙连接已存在
    fun onAlreadyConnected(device: BluetoothDeviceCompat , gatt: BluetoothGatt)

    //蓝牙连接失败
    fun onConnectFail(device: BluetoothDeviceCompat , errorMsg:String)

    //蓝牙节点搜索
    fun onDiscoverServices(device: BluetoothDeviceCompat , success:Boolean,gatt: BluetoothGatt)

    //蓝牙描述 写入
    fun onDescriptorWrite(device: BluetoothDeviceCompat , success:Boolean,gatt: BluetoothGatt)
}
