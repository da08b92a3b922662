/*
 * Abstracts the device's Bluetooth adapter: its lifecycle through init and unInit with a Context,
 * BleListener registration, turning the radio on and off, and permission checks inherited from
 * IInitPermission. It also offers queries that return connected or paired devices as
 * DevicesInfoBean, along with battery level and headset state.
 */
package com.galtavo.transaient.funs.ble

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.transaient.base.IInitPermission

interface IBleController : IInitPermission {
    fun init(context: Context)
    fun unInit(context: Context)
    /**
     * The listener is nullable here and in removeListener.
     */
    fun addListener(listener: BleListener?)

    /**
     * 移除监听
     */
    fun removeListener(listener: BleListener?)

    fun isBluetoothEnabled(): Boolean

    /**
     * 获取蓝牙连接设备
     */
    fun getConnectedBluetooth(): List<DevicesInfoBean>

    /**
     * Exposed as a property next to getConnectedBluetooth; both yield DevicesInfoBean lists.
     */
    val allConnectedBluetooth: List<DevicesInfoBean>
    /**
     * Returns the battery level of the given device as a plain Int.
     */
    fun getBluetoothDeviceBattery(device: DevicesInfoBean): Int

    fun isWiredHeadsetOn(): Boolean

    /**
     * 是否有蓝牙耳机连接
     *
     * @return true表示已连接，false表示未连接.
     */
    fun isBluetoothHeadsetConnected(): Boolean
    fun checkBluetoothPermission(): Boolean

    /**
     * 该设备是否已连接
     *
     * @return true表示已连接，false表示未连接.
     */
    fun isConnected(device: BluetoothDevice): Boolean

    /**
     * 打开蓝牙.
     *
     * @return true表示打开成功，false表示打开失败.
     */
    fun openBluetooth(): Boolean

    /**
     * 关闭蓝牙.
     *
     * @return true表示关闭成功，false表示关闭失败.
     */
    fun closeBluetooth(): Boolean

    /**
     * 搜索已配对的设备(处理时请开启线程, 否则可能阻碍主线程)
     */
    fun findPairedDalsariaDevices(): List<DevicesInfoBean>?

    /**
     * 判断是否为本品牌相关耳机
     */
    fun isDalsariaDevice(device: BluetoothDevice): Boolean

    /**解绑
     */
    fun unpairDevice(device: BluetoothDevice)
}
