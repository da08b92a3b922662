/*
 * Has the same firmware-upgrade shape as ICabOtaListener, but the version arrives as an
 * EarphoneFirmwareEntity rather than a code and string. It adds onOtaPause, which by its own
 * comment fires once on every entry into a waiting state.
 */
package com.dalsaria.aw01.services.bluetooth.core.listener

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.dalsaria.aw01.services.bluetooth.core.entity.EarphoneFirmwareEntity

/**
 * Device, firmware, info and message are all nullable, so implementations must accept null for
 * each.
 */
interface IEarphoneOtaListener {


/**
 * 固件版本获取通知
 */
fun onGetFirmWareVersion(device: BluetoothDeviceCompat? , firmware:EarphoneFirmwareEntity?)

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
 * 固件等待外部操作，比如电量不足会提示等，每次进入等待会回调一次
 * @param code 错误代码
 */
fun onOtaPause(device: BluetoothDeviceCompat? , code:Int,message:String?)

/**
 * 固件升级成功
 */
fun onOtaSuccess(device: BluetoothDeviceCompat?)

/**
 * 固件升级被中断
 */
fun onOtaInterrupt(device: BluetoothDeviceCompat? , code:Int ,msg:String?)

}
