/*
 * Declares connection work on top of an IBleController passed in through iniIBleController. It
 * covers binding a saved device list with a two-Int progress callback, BLE earphone connection by
 * type and address, and classic connection from an Activity. It also covers a MAC-keyed pairing
 * queue, with listeners typed as BleConnect.PairingResultListener.
 */
package com.galtavo.transaient.funs.ble

import android.app.Activity
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.galtavo.entity.devices.DevicesInfoBean

interface IBleConnect {

    fun iniIBleController(ibleController: IBleController)

    /**
     * 下次开启蓝牙后将自动连接
     */
    suspend fun boundDevices(deviceCompat: List<DevicesInfoBean>, onRetry: (Int, Int) -> Unit): Boolean

    /**
     * 尝试连接耳机(BLE协议)
     * @param headphonesType 耳机类型
     * @param address 蓝牙地址
     * @param name 备用名字
     */
    fun tryConnectEarphoneBle(headphonesType: Int, address: String, name: String)

    /**
     * 尝试连接经典蓝牙
     */
    fun startConnectClassic(activity: Activity)

    fun addDeviceToPairingQueue(device: BluetoothDeviceCompat)

    fun stopPairingQueue()

    fun hasDevicesPairing(): Boolean

    /**
     * Per-address check, while hasDevicesPairing takes no address.
     */
    fun hasPairingDevices(mac: String): Boolean

    /**
     * 如果第三方SDK在使用，需要通知本SDK已完成连接请自行处理，不需要连接时重试
     */
    fun notificationHasBeenConnected(mac: String)

    fun addPairingResultListener(listener: BleConnect.PairingResultListener)

    fun removePairingResultListener(listener: BleConnect.PairingResultListener)
}
