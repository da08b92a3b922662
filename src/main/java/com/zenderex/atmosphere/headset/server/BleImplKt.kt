/*
 * Extension helpers on TwsDeviceState that decide which earphone or case channel is usable and
 * turn its device records into BluetoothDeviceCompat objects for the AW01 SDK. Every conversion
 * goes through toBluetoothDeviceCompat, and each caller then sets or clears the GATT. The earphone
 * path prefers SPP when SPP is connected and btDevice is set, and otherwise falls back to earphone
 * BLE. syncAw01BluetoothDeviceLinkFrom joins these steps and pushes the result to WuQiSdk. JvmName
 * fixes the Java class name as BleImplKt.
 */
@file:JvmName("BleImplKt")

package com.zenderex.atmosphere.headset.server

import android.bluetooth.BluetoothAdapter

import com.blankj.utilcode.util.Utils
import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.trace.BleTraceLogger
import com.galtavo.entity.devices.DevicesInfoBean
import com.galtavo.entity.devices.TwsDeviceState

import util.earphoneTraceContext
import wuqi.tool.android.sdk.WuQiSdk

/** 充电仓 BLE 传输已连且 [caseDevice] 非空时可订阅充电仓指令。 */
fun TwsDeviceState.canSubscribeCabInstructions(): Boolean =
    isCaseBleTransportConnected() && getCaseDevice() != null

/** 是否可与耳机通道通信：须有耳机指令链路，且 SPP 已连且 [TwsDeviceState.getBtDevice] 非空，或耳机 BLE 已连且 [TwsDeviceState.getEarphoneBleDevice] 非空。 */
fun TwsDeviceState.canSubscribeEarphoneInstructions(): Boolean {
    // Without a command link, the SPP and BLE states are not consulted at all.
    if (!hasEarphoneCommandLink()) return false
    return when {
        earphoneSppConnected && btDevice != null -> true
        isEarphoneBleTransportConnected() && getEarphoneBleDevice() != null -> true
        else -> false
    }
}

fun TwsDeviceState.isEarphoneCommandSendReady(): Boolean {
    // Readiness is looked up by MAC in BleTraceLogger; a blank MAC returns false without that
    // lookup.
    val mac = earphoneTraceContext(this).mac
    if (mac.isBlank()) return false
    return BleTraceLogger.isEarphoneCommandReady(mac)
}

/** 发往耳机指令的设备：SPP 已连优先 bt，其次耳机 BLE。 */
fun TwsDeviceState.resolveEarphoneCommandDevice(): BluetoothDeviceCompat? = when {
    // This applies the same SPP-first rule but does not check hasEarphoneCommandLink. With no
    // earphone BLE device, the result is null.
    earphoneSppConnected && btDevice != null -> toBtDeviceInfoBean()
    else -> toEarphoneDeviceInfoBeanOrNull()
}

fun TwsDeviceState.resolveEarphoneTraceMac(): String = earphoneTraceContext(this).mac

/** 将当前 [TwsDeviceState] 中的耳机 / 充电仓 [BluetoothDeviceCompat] 同步到 AW01 SDK。 */
fun syncAw01BluetoothDeviceLinkFrom(tws: TwsDeviceState) {
    val earbud = tws.resolveEarphoneCommandDevice()
    // The third argument is true only when a command link exists and a device resolved; for
    // example, a link with neither SPP nor a BLE device gives a null earbud and passes false.
    WuQiSdk.syncAw01LinkedDevices(
        earbud,
        tws.toWarehouseDeviceInfoBeanOrNull(),
        tws.hasEarphoneCommandLink() && earbud != null,
    )
}

/** [DevicesInfoBean] → [BluetoothDeviceCompat]：有 [DevicesInfoBean.bluetoothDevice] 则用，否则按 [DevicesInfoBean.mac] 解析远程设备；GATT 另调 [BluetoothDeviceCompat.setGatt]。 */
fun DevicesInfoBean.toBluetoothDeviceCompat(): BluetoothDeviceCompat {
    // runCatching turns a failing getRemoteDevice (for example, a malformed MAC) into null, and a
    // null adapter also gives null; both cases end in the throw below.
    val device = bluetoothDevice
        ?: runCatching { BluetoothAdapter.getDefaultAdapter()?.getRemoteDevice(mac) }.getOrNull()
        ?: throw IllegalArgumentException("DevicesInfoBean.bluetoothDevice is null and remote device resolve failed mac=$mac")
    return BluetoothDeviceCompat(device, Utils.getApp())
}

/** 耳机 SPP 通道；保证库 BLE 无耳机 GATT。 */
fun TwsDeviceState.toBtDeviceInfoBean(): BluetoothDeviceCompat =
    btDevice!!.toBluetoothDeviceCompat().apply {
        // Clearing gatt keeps the SPP device from carrying any GATT.
        gatt = null
    }

/** 耳机 BLE GAP + 当前 GATT。 */
fun TwsDeviceState.toEarphoneDeviceInfoBean(): BluetoothDeviceCompat =
    getEarphoneBleDevice()!!.toBluetoothDeviceCompat().apply {
        gatt = earphoneBleGatt
    }

/**
 * Returns null instead of throwing when there is no earphone BLE device, though
 * toBluetoothDeviceCompat can still throw.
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

/**
 * Returns null when there is no case device, and attaches caseBleGatt otherwise.
 */
fun TwsDeviceState.toWarehouseDeviceInfoBeanOrNull(): BluetoothDeviceCompat? =
    getCaseDevice()?.toBluetoothDeviceCompat()?.apply {
        gatt = caseBleGatt
    }
