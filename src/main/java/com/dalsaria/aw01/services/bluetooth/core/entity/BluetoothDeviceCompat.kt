/*
 * Wraps an Android BluetoothDevice together with an application Context and exposes its address,
 * display names and parsed type, class and bond state as strings. Every getter and parser
 * delegates to BluetoothInfoFormaterGetter, passing the wrapped device and, where needed, the
 * stored context. Nothing is cached, so each read queries the formatter again.
 */
package com.dalsaria.aw01.services.bluetooth.core.entity

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import com.dalsaria.aw01.base.BaseBean
import com.dalsaria.aw01.services.bluetooth.core.util.BluetoothInfoFormaterGetter
import com.dalsaria.aw01.services.bluetooth.core.util.BtPermissionCheck
import kotlin.jvm.JvmName

/**
 * 蓝牙设备实体
 */
class BluetoothDeviceCompat(val bluetoothDevice: BluetoothDevice, appContext:Context) : BaseBean() {

    /** 记录 gatt 对象 */
    var gatt: BluetoothGatt? = null

    /**
     * Kept private, so only the formatter calls in this class see it; the name and parse methods
     * pass it along, while the address lookup does not need it.
     */
    private val appContext:Context

    init {
        this.appContext = appContext
    }

    override fun getViewType(): Int {
        return 0
    }

    /**
     * Returns the same address string as id() and deviceAddress, so two wrappers of one device
     * produce equal unique values.
     */
    override fun unique(): Any {
        return id()
    }

    fun id(): String {
        return BluetoothInfoFormaterGetter.getDeviceAddress(bluetoothDevice)
    }

    //---------- Getter --------------

    val deviceAddress: String
        get() = BluetoothInfoFormaterGetter.getDeviceAddress(bluetoothDevice)

    val deviceName: String
        get() = BluetoothInfoFormaterGetter.getDeviceName(appContext, bluetoothDevice)

    @get:JvmName("getDeviceNameRaw")
    val deviceNameRaw: String
        get() = BluetoothInfoFormaterGetter.getDeviceOriginName(appContext, bluetoothDevice)

    //---------- parser --------------

    fun parseType(): String {
        return BluetoothInfoFormaterGetter.parseDeviceType(appContext, bluetoothDevice)
    }

    fun parseClassic(): String {
        return BluetoothInfoFormaterGetter.parseClassic(appContext, bluetoothDevice)
    }

    fun parseDeviceMajorClassic(): String {
        return BluetoothInfoFormaterGetter.parseMajorClassic(appContext, bluetoothDevice)
    }

    fun parseBoundState(): String {
        return BluetoothInfoFormaterGetter.parseBoundState(appContext, bluetoothDevice)
    }

    @Deprecated("Use dedicated parser in formatter")
    @Throws(SecurityException::class)
    fun parserServiceUuids() {
        if(!BtPermissionCheck.hasConnectPermission(appContext))return
        bluetoothDevice.uuids
    }
}
