/*
 * Listener for a firmware upgrade. It covers the version query result with code and text, start,
 * already-running, Float progress, extra info text, success, and interruption with a code and
 * message.
 */
package com.dalsaria.aw01.services.bluetooth.core.listener

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat

/**
 * Every method takes a nullable device, so implementations must handle null.
 */
interface ICabOtaListener {


/**
 * 固件版本获取通知
 */
fun onGetFirmWareVersion(device: BluetoothDeviceCompat?,code:Int,version:String?)

/**
 * 固件升级开始
 */
fun onOtaStart(device: BluetoothDeviceCompat?)



/**
 * 固件升级正在进行
 */
fun onOtaIsRunning(device: BluetoothDeviceCompat?)



/**
 * 固件升级过程
 */
fun onOtaProgress(device: BluetoothDeviceCompat? , percent:Float)

/**
 * 固件升级过程 ， 用于进度通知以外的信息
 */
fun onOtaProcessInfo(device: BluetoothDeviceCompat? , info:String?)

/**
 * 固件升级成功
 */
fun onOtaSuccess(device: BluetoothDeviceCompat?)

/**
 * 固件升级被中断
 */
fun onOtaInterrupt(device: BluetoothDeviceCompat? , code:Int ,msg:String?)

}
