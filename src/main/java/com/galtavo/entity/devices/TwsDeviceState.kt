package com.galtavo.entity.devices

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.text.TextUtils
import androidx.annotation.RequiresPermission

/**
 * 头戴设备 TWS 状态
 * 专门用于 TWS（真无线）设备的状态管理
 */
data class TwsDeviceState(
    /**
     * 经典蓝牙设备（SPP）
     */
    var btDevice: DevicesInfoBean? = null,
    
    /**
     * 耳机 BLE 设备
     */
    private var earphoneBleDevice: DevicesInfoBean? = null,
    
    /**
     * 仓 BLE 设备
     */
    private var caseBleDevice: DevicesInfoBean? = null
) {
    /**
     * 经典蓝牙 SPP 是否已连接
     */
    var earphoneSppConnected: Boolean = false

    /**
     * 耳机 BLE 的 GATT 客户端；非空表示与耳机 BLE 的传输通道已建立
     */
    var earphoneBleGatt: BluetoothGatt? = null

    /**
     * 仓 BLE 的 GATT 客户端；非空表示与仓 BLE 的传输通道已建立
     */
    var caseBleGatt: BluetoothGatt? = null

    /**
     * Empty means the name getter falls back to the BT device's adapter name.
     */
    private var currentName: String? = ""

    /**
     * 蓝牙名称；未设置时取 BT 设备的名称
     */
    val name: String
        get() = if (TextUtils.isEmpty(currentName)) btDevice?.adapterName() ?: "" else currentName ?: ""

    /**
     * 当前会话内耳机 SPP（BTDevice）MAC；**未连接时为空**。
     */
    val btMac: String
        get() = btDevice?.mac ?: ""

    /**
     * 耳机 BLE 设备 MAC。无耳机时为空串。
     */
    val earphoneBleMac: String
        get() = earphoneBleDevice?.mac ?: ""

    /**
     * 仓 BLE 设备 MAC。无仓时为空串。
     */
    val caseBleMac: String
        get() = caseBleDevice?.mac ?: ""


    fun getEarphoneBleDevice(): DevicesInfoBean? = earphoneBleDevice

    fun getCaseDevice(): DevicesInfoBean? = caseBleDevice
    
    
    /**
     * 设置当前连接的 BT 设备（公版 TWS）
     */
    fun setCurrentBtDevice(btDevice: DevicesInfoBean) {
        this.btDevice = btDevice
        // Overwrites any name set earlier through setCurrentName.
        this.currentName = btDevice.adapterName()
    }

    /**
     * 只更新耳机侧身份 MAC（earphoneBleMac），不需要真实连接 earphoneBleGatt。
     * 仅更新 earphoneBleDevice，不修改 earphoneBleGatt。
     */
    fun syncEarphoneIdentityFromBt(earphoneBleDevice: DevicesInfoBean?) {
        // Null is ignored, so the existing identity is kept; clearEarphoneIdentity is the only way
        // to drop it.
        if(earphoneBleDevice == null){
            return
        }
        this.earphoneBleDevice = earphoneBleDevice
    }

    /**
     * 设置耳机侧身份设备，不修改 earphoneBleGatt
     */
    fun setEarphoneIdentityDevice(earphoneIdentityDevice: DevicesInfoBean) {
        this.earphoneBleDevice = earphoneIdentityDevice
    }


    /**
     * 设置当前连接的 耳机BLE 设备
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun setCurrentEarphoneBleDevice(earphoneBleDevice: DevicesInfoBean, earphoneBleGatt: BluetoothGatt?) {
        this.earphoneBleDevice = earphoneBleDevice
        this.earphoneBleGatt = earphoneBleGatt
    }

    /**
     * 蓝牙名称
     */
    fun setCurrentName(name: String) {
        this.currentName = name
    }

    /**
     * 设置当前连接的 仓 BLE 设备
     */
    @RequiresPermission(Manifest.permission.BLUETOOTH_CONNECT)
    fun setCurrentCaseBleDevice(caseBleDevice: DevicesInfoBean, caseBleGatt: BluetoothGatt?) {
        this.caseBleDevice = caseBleDevice
        this.caseBleGatt = caseBleGatt
    }

    /**
     * 是否处于「完整 TWS 三件套」在线状态（会话内）。
     */
    fun isCompleteTwsDevice(): Boolean {
        // The earphone needs a live command link, not just an identity, but the case counts once
        // its device is set, even without a Gatt.
        return btDevice != null && hasEarphoneCommandLink() && caseBleDevice != null
    }

    /**
     * 是否存在可用的耳机指令链路（经典蓝牙 SPP 或耳机 BLE Gatt）。
     */
    fun hasEarphoneCommandLink(): Boolean {
        return earphoneSppConnected || isEarphoneBleTransportConnected()
    }

    /**
     * 是否已有耳机侧身份，与 BLE Gatt 是否存在无关。
     */
    fun hasEarphoneIdentity(): Boolean = earphoneBleDevice != null

    /** Whether the classic BT link is up (set by setCurrentBtDevice, cleared by disconnectBt). */
    val isBtConnected: Boolean get() = btDevice != null

    @Deprecated(
        "Use hasEarphoneIdentity() or isEarphoneBleTransportConnected()",
        ReplaceWith("isEarphoneBleTransportConnected()")
    )
    /**
     * Checks only the Gatt, ignoring earphone identity.
     */
    fun isEarphoneBleConnected(): Boolean = isEarphoneBleTransportConnected()

    @Deprecated("Use isCaseBleTransportConnected()", ReplaceWith("isCaseBleTransportConnected()"))
    fun isCaseBleConnected(): Boolean = isCaseBleTransportConnected()

    fun isEarphoneBleTransportConnected(): Boolean {
        return earphoneBleGatt != null
    }

    fun isCaseBleTransportConnected(): Boolean {
        return caseBleGatt != null
    }


    /**
     * 清除耳机侧身份
     */
    fun clearEarphoneIdentity() {
        this.earphoneBleDevice = null
    }

    /**
     * 断开 BT
     */
    fun disconnectBt() {
        this.btDevice = null
        this.earphoneSppConnected = false
        // The name survives while anything else remains, including a cached earphone identity.
        if(!isAnyConnected()){
            this.currentName = ""
        }
    }

    /**
     * 断开仓 BLE（含关闭 Gatt）
     */
    @SuppressLint("MissingPermission")
    fun disconnectCaseBle() {
        this.caseBleDevice = null
        // Checked before caseBleGatt is cleared, so an open case Gatt at this point still keeps
        // the name.
        if(!isAnyConnected()){
            this.currentName = ""
        }
        // disconnect ends the link and close releases the client; afterwards the Gatt object is
        // not reused.
        this.caseBleGatt?.disconnect()
        this.caseBleGatt?.close()
        this.caseBleGatt = null
    }

    /**
     * 断开耳机 BLE（仅关闭 Gatt；earphoneBleDevice 继续保留）
     */
    @SuppressLint("MissingPermission")
    fun disconnectEarphoneBle() {
        this.earphoneBleGatt?.disconnect()
        this.earphoneBleGatt?.close()
        this.earphoneBleGatt = null
        // earphoneBleDevice is kept, so the name is only cleared if the identity was cleared
        // first.
        if(!isAnyConnected()){
            this.currentName = ""
        }
    }

    /**
     * 判断是否有任何设备连接
     */
    fun isAnyConnected(): Boolean {
        // Counts cached member devices as well as live SPP and Gatt links.
        return btDevice != null || earphoneBleDevice != null || caseBleDevice != null
                || this.earphoneSppConnected || earphoneBleGatt != null || caseBleGatt != null
    }
    
    /**
     * 重置连接状态
     */
    fun reset() {
        // Earphone identity is not cleared here, so while earphoneBleDevice is set, isAnyConnected
        // stays true and currentName is kept.
        disconnectBt()
        disconnectCaseBle()
        disconnectEarphoneBle()
    }
    
    /**
     * 判断 MAC 是否属于当前 TWS 的已知成员（缓存中的地址），与是否已建立 Gatt 无关。
     */
    fun isPartOfTws(mac: String): Boolean {
        // Matches cached addresses only; an absent member yields null, which never equals the
        // non-null mac argument.
        return btDevice?.mac == mac ||
               earphoneBleDevice?.mac == mac ||
               caseBleDevice?.mac == mac
    }
    
    /**
     * 检查蓝牙设备是否属于此 TWS 设备
     */
    fun isPartOfTws(device: BluetoothDevice): Boolean {
        return isPartOfTws(device.address)
    }
    
    /**
     * 检查 DevicesInfoBean 是否属于此 TWS 设备
     */
    fun isPartOfTws(deviceInfo: DevicesInfoBean): Boolean {
        return isPartOfTws(deviceInfo.mac)
    }
}
