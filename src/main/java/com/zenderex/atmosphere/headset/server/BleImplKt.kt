@file:JvmName("BleImplKt")

package com.zenderex.atmosphere.headset.server

import android.bluetooth.BluetoothAdapter

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.base.util.BluetoothDataUtil
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.entity.devices.TwsDeviceState
import com.galtavo.transaient.ServiceHub
import text.regex.StringUtils2

import wuqi.tool.android.sdk.WuQiSdk

/** 充电仓 BLE 传输已连且 [caseDevice] 非空时可订阅充电仓指令。 */
fun TwsDeviceState.canSubscribeCabInstructions(): Boolean =
    isCaseBleTransportConnected() && getCaseDevice() != null

/** 是否可与耳机通道通信：须有耳机指令链路，且 SPP 已连且 [TwsDeviceState.getBtDevice] 非空，或耳机 BLE 已连且 [TwsDeviceState.getEarphoneBleDevice] 非空。 */
fun TwsDeviceState.canSubscribeEarphoneInstructions(): Boolean {
    // Without an earphone command link, neither transport counts even when connected.
    if (!hasEarphoneCommandLink()) return false
    return when {
        earphoneSppConnected && btDevice != null -> true
        isEarphoneBleTransportConnected() && getEarphoneBleDevice() != null -> true
        else -> false
    }
}

fun TwsDeviceState.isEarphoneCommandSendReady(): Boolean {
    val mac = resolveEarphoneTraceMac()
    // A blank MAC is reported not ready without asking the trace logger.
    if (mac.isBlank()) return false
    return BleTraceLogger.isEarphoneCommandReady(mac)
}

/** 发往耳机指令的设备：SPP 已连优先 bt，其次耳机 BLE。 */
fun TwsDeviceState.resolveEarphoneCommandDevice(): BluetoothDeviceCompat? = when {
    // When SPP is not usable, this yields null if there is no earphone BLE device.
    earphoneSppConnected && btDevice != null -> toBtDeviceInfoBean()
    else -> toEarphoneDeviceInfoBeanOrNull()
}

/**
 * The classic MAC is preferred only while SPP is connected and that MAC is non-blank. In every
 * other case the BLE resolution in [resolveEarphoneBleTraceMac] decides.
 */
fun TwsDeviceState.resolveEarphoneTraceMac(): String =
    if (!earphoneSppConnected || StringUtils2.isBlank(btMac)) resolveEarphoneBleTraceMac(this) else btMac

private fun isPlaceholderMac(mac: String): Boolean =
    StringUtils2.isBlank(mac) || mac == "00:00:00:00:00:00" || StringUtils2.equalsIgnoreCase(mac, "unknown")

private fun resolveEarphoneBleTraceMac(tws: TwsDeviceState): String {
    val earphoneBleMacAddress = tws.earphoneBleMac
    if (!isPlaceholderMac(earphoneBleMacAddress)) return earphoneBleMacAddress
    // Look-up order: the device's own classic MAC, then the cached mapping from the reported BLE
    // MAC, then the cached BLE data for that classic MAC, and finally a query through the utility.
    val btMac = tws.btMac.takeUnless { StringUtils2.isBlank(it) }
        ?: ServiceHub.getCacheInterface().getBtMacForEarphoneBleMac(earphoneBleMacAddress)
            .takeUnless { StringUtils2.isBlank(it) }
        // With no classic MAC to look up by, the reported value is returned as is, even if it is
        // blank or a placeholder.
        ?: return earphoneBleMacAddress
    val cached = ServiceHub.getCacheInterface().getBleData(btMac)?.first.orEmpty()
    if (!isPlaceholderMac(cached)) return cached
    // A failure from the utility gives an empty string here instead of propagating the exception.
    return runCatching { BluetoothDataUtil.getEarphoneBleMacAddress(btMac) }.getOrDefault("")
}

/** 将当前 [TwsDeviceState] 中的耳机 / 充电仓 [BluetoothDeviceCompat] 同步到 AW01 SDK。 */
fun syncAw01BluetoothDeviceLinkFrom(tws: TwsDeviceState) {
    val earbud = tws.resolveEarphoneCommandDevice()
    // The third argument is true only when a command link exists and a device was resolved; either
    // device may be null.
    WuQiSdk.syncAw01LinkedDevices(
        earbud,
        tws.toWarehouseDeviceInfoBeanOrNull(),
        tws.hasEarphoneCommandLink() && earbud != null,
    )
}

/** [DevicesInfoBean] → [BluetoothDeviceCompat]：有 [DevicesInfoBean.bluetoothDevice] 则用，否则按 [DevicesInfoBean.mac] 解析远程设备；GATT 另调 [BluetoothDeviceCompat.setGatt]。 */
fun DevicesInfoBean.toBluetoothDeviceCompat(): BluetoothDeviceCompat {
    // runCatching turns a missing adapter or an invalid MAC into null, so both end in the
    // IllegalArgumentException below.
    val device = bluetoothDevice
        ?: runCatching { BluetoothAdapter.getDefaultAdapter()?.getRemoteDevice(mac) }.getOrNull()
        ?: throw IllegalArgumentException("DevicesInfoBean.bluetoothDevice is null and remote device resolve failed mac=$mac")
    return BluetoothDeviceCompat(device, Utils.getApp())
}

/** 耳机 SPP 通道；保证库 BLE 无耳机 GATT。 */
fun TwsDeviceState.toBtDeviceInfoBean(): BluetoothDeviceCompat =
    btDevice!!.toBluetoothDeviceCompat().apply {
        gatt = null
    }

/** 耳机 BLE GAP + 当前 GATT。 */
fun TwsDeviceState.toEarphoneDeviceInfoBean(): BluetoothDeviceCompat =
    getEarphoneBleDevice()!!.toBluetoothDeviceCompat().apply {
        gatt = earphoneBleGatt
    }

/**
 * Returns null when the device is absent; the non-OrNull forms throw NullPointerException instead.
 */
fun TwsDeviceState.toEarphoneDeviceInfoBeanOrNull(): BluetoothDeviceCompat? =
    getEarphoneBleDevice()?.toBluetoothDeviceCompat()?.apply {
        gatt = earphoneBleGatt
    }

/** 充电仓 BLE GAP + GATT。 */
fun TwsDeviceState.toWarehouseDeviceInfoBean(): BluetoothDeviceCompat =
    getCaseDevice()!!.toBluetoothDeviceCompat().apply {
        gatt = caseBleGatt
    }

fun TwsDeviceState.toWarehouseDeviceInfoBeanOrNull(): BluetoothDeviceCompat? =
    getCaseDevice()?.toBluetoothDeviceCompat()?.apply {
        gatt = caseBleGatt
    }
