/*
 * Declares the contract for a Bluetooth service. It covers timed, filtered or open-ended device
 * searches and pairing and BLE connection, with results reported through listener callbacks. It
 * also covers queries on paired, connected and remote devices, such as their address, name, type,
 * class and bond state. Most queries take a Context and a BluetoothDeviceCompat, and several come
 * as overloads that accept the device address as either a String or a ByteArray. The two-argument
 * init is the only member with a body: it applies an optional config through setServiceConfig and
 * then delegates to the abstract single-argument init. An implementation therefore only has to
 * provide that single-argument init for both entry points to work.
 */
package com.dalsaria.aw01.services.bluetooth.service

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import com.dalsaria.aw01.services.bluetooth.core.config.BluetoothServiceConfig
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.listener.IBleBluetoothConnectListener
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothBoundListener
import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothSearchListener
import com.dalsaria.aw01.services.bluetooth.core.search.filter.BluetoothSearchFilter

/**
 * 管理蓝牙相关功能
 *
 * 1搜索蓝牙设备
 * 2管理连接蓝牙设备
 * 3管理蓝牙设备
 */
interface IBaseBluetoothService {

    /**
     * 初始化蓝牙服务
     */
    fun init(context: Context)

    /**
     * 初始化
     */
    fun init(context: Context, @Nullable config: BluetoothServiceConfig?) {
        // A null config skips setServiceConfig entirely rather than passing null through. A
        // non-null config is applied before init runs, so init already sees it in place.
        config?.let { setServiceConfig(it) }
        // Delegates to the abstract single-argument init, which every implementation must provide.
        init(context)
    }

    /**
     * 传输连接状态
     */
    fun transmitGatt(bluetoothGatt: BluetoothGatt, state: Int)

    /**
     * 判断是否连接某个蓝牙设备
     */
    fun isDeviceConnectedGatt(context: Context, device: BluetoothDeviceCompat): Boolean

    /**
     * 获取所有已连接的蓝牙设备
     */
    @NonNull
    fun fetchConnectedDevices(context: Context): List<BluetoothDeviceCompat>

    /**
     * 获取所有已经配对的蓝牙设备
     */
    @NonNull
    fun fetchBoundedDevices(context: Context): List<BluetoothDeviceCompat>


    /**
     * 获取远程蓝牙设备
     */
    @Nullable
    fun getRemoteDevice(address: String): BluetoothDeviceCompat?

    /**
     * 获取远程蓝牙设备
     */
    @Nullable
    fun getRemoteDevice(address: ByteArray): BluetoothDeviceCompat?

    /**
     * 获取设备绑定状态
     */
    fun getRemoteDeviceBoundState(context: Context, address: String): Int

    /**
     * 获取设备绑定状态
     */
    fun getRemoteDeviceBoundState(context: Context, address: ByteArray): Int


    /**
     * 同步配对指定绑定蓝牙设备
     */
    fun syncBoundDevice(context: Context, bluetoothDevice: BluetoothDeviceCompat, timeout: Long, listener: IBluetoothBoundListener)

    /**
     * 获取远程蓝牙设备绑定状态
     */
    fun getRemoteDeviceBoundState(appContext: Context, bluetoothDevice: BluetoothDeviceCompat): Int

    /**
     * 同步配对指定绑定蓝牙设备
     */
    fun syncBoundDevice(context: Context, address: String, listener: IBluetoothBoundListener)

    /**
     * 同步配对指定绑定蓝牙设备
     */
    fun syncBoundDevice(context: Context, address: ByteArray, listener: IBluetoothBoundListener)


    /**
     * 同步连接Ble蓝牙设备
     */
    fun syncBleConnectDevice(
        context: Context,
        bluetoothDevice: BluetoothDeviceCompat,
        autoConnect: Boolean,
        listener: IBleBluetoothConnectListener
    )


    /**
     * 同步连接Ble蓝牙设备
     */
    fun syncBleConnectDevice(
        context: Context,
        bluetoothDevice: BluetoothDeviceCompat,
        autoConnect: Boolean,
        listener: IBleBluetoothConnectListener,
        timeout: Int
    )

    /**
     * 判断是否是经典蓝牙设备
     */
    fun isClassicTypeDevice(appContext: Context, bluetoothDevice: BluetoothDevice): Boolean

    /**
     * 判断是否是经典蓝牙设备
     */
    fun isClassicTypeDevice(appContext: Context, bluetoothDevice: BluetoothDeviceCompat): Boolean

    /**
     * 获取远程蓝牙设备地址
     */
    fun getDeviceAddress(bluetoothDevice: BluetoothDeviceCompat): String

    /**
     * 获取远程蓝牙设备名称
     */
    fun getDeviceName(appContext: Context, bluetoothDevice: BluetoothDeviceCompat): String


    /**
     * 获取远程蓝牙设备类型String
     */
    fun parseDeviceType(appContext: Context, bluetoothDevice: BluetoothDeviceCompat): String

    /**
     * 获取远程蓝牙设备类型
     */
    fun getDeviceType(appContext: Context, bluetoothDevice: BluetoothDeviceCompat): Int


    /**
     * 获取远程蓝牙设备绑定状态String
     */

    fun parseBoundState(appContext: Context, bluetoothDevice: BluetoothDeviceCompat): String


    /**
     * 判断是否绑定
     */
    fun isBoundDevice(context: Context, device: BluetoothDeviceCompat): Boolean


    /**
     * 获取蓝牙设备class
     *
     * @return 设备类型
     */
    fun getDeviceClassic(appContext: Context, bluetoothDevice: BluetoothDeviceCompat): Int


    /**
     * 解析蓝牙设备class
     */
    fun parseClassic(appContext: Context, bluetoothDevice: BluetoothDeviceCompat): String

    /**
     * 获取蓝牙设备主类型class
     */
    fun getDeviceMajorClassic(appContext: Context, bluetoothDevice: BluetoothDeviceCompat): Int


    /**
     * 解析蓝牙设备主类型class
     */
    fun parseMajorClassic(appContext: Context, bluetoothDevice: BluetoothDeviceCompat): String


    /**
     * 同步搜索蓝牙设备
     *
     * @param timeout 搜索时长
     */
    fun startSearchDevices(timeout: Int, context: Context, searchListener: IBluetoothSearchListener)


    /**
     * 同步搜索蓝牙设备
     *
     * @param timeout 搜索时长
     * @param filter 筛选条件
     */
    fun startSearchDevices(timeout: Int, context: Context, filter: BluetoothSearchFilter, searchListener: IBluetoothSearchListener)


    /**
     * 同步搜索蓝牙设备
     */
    fun startSearchDevices(context: Context, searchListener: IBluetoothSearchListener)

    /**
     * Pairs with the startSearchDevices overloads. This variant takes only a Context, like the
     * search overload that has no timeout.
     */
    fun stopSearchDevices(context: Context)

    /**
     * The Int timeout mirrors the parameter on the timed startSearchDevices overloads. This
     * interface does not fix its unit.
     */
    fun stopSearchDevices(timeout: Int, context: Context)

    /**
     * Declared apart from onDispose, so cleanup of connected GATT state can be requested without
     * disposing the whole service.
     */
    fun disposeConnectedBluetoothGatt()

    /**
     * The default init shown here tracks no state itself, so the answer comes entirely from the
     * implementation.
     */
    fun isInit(): Boolean

    /**
     * 释放蓝牙资源
     */
    fun onDispose()

    /**
     * 设置蓝牙服务配置
     */
    fun setServiceConfig(@Nullable config: BluetoothServiceConfig?)

}
