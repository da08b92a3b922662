/*
 * Declares the general device calls. They read earphone, cab and combined device information,
 * check connection state, and write the app state, app mode, foreground flag and cab time. Most
 * calls suspend and return nullable results. hasHeadsetConnect, hasCabConnect and isConnected are
 * non-suspending and always return a non-null Boolean.
 */
package com.zenderex.atmosphere.headset.server

import android.bluetooth.BluetoothDevice

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabDevicePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabEarphoneStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.cab.CabStatePackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.earphone.EarphoneDeviceInfoPackInfo
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppModeValue
import com.dalsaria.aw01.services.bluetooth.core.pack.parser.constant.value.AppStateValue
import com.galtavo.entity.devices.HeadsetDeviceInfo
import com.zenderex.atmosphere.headset.bean.DeviceStateInfoCom

interface IGeneralService {
     /**
      * Returns the same entity type as getEarphoneStateInfo.
      */
     suspend fun fastHeadsetInfo(): EarphoneDeviceInfoPackInfo?
     fun  hasHeadsetConnect():Boolean
     fun  hasCabConnect():Boolean
     /**
      * Accepts a null device, yet still returns a non-null Boolean.
      */
     fun isConnected(d: BluetoothDevice?): Boolean

     /**
      * 获取耳机信息
      */
     suspend fun getEarphoneStateInfo(): EarphoneDeviceInfoPackInfo?

     /**
      * 获取机仓信息
      */
     suspend fun getCabInfo(): CabDevicePackInfo?
     suspend fun isDeviceDalsaria(bluetoothDevice: BluetoothDevice):Boolean?

     /**
      * 获取机仓状态信息
      */
     suspend fun getCabStateInfo(): CabStatePackInfo?

     suspend fun getDevicesInfo():HeadsetDeviceInfo?

     /**
      * 设置耳机AppState
      */
     suspend fun setEarphoneAppState(appState: AppStateValue):Boolean?

     /**
      * 获取机仓中的耳机信息
      */
     suspend fun getEarphoneStateInfoFromCab(): CabEarphoneStatePackInfo?

     /**
      * 设置时间
      */
     suspend fun setCabTime(timestamp: Long, timezone: Int): Boolean?

     suspend fun getCabEarphoneStateCombine(): DeviceStateInfoCom?


     /**
      * 设置APP的模式
      */
     suspend fun setEarphoneAppMode(appMode: AppModeValue): Boolean?

     /**
      * 同步App是否在前台
      */
     suspend fun syncAppState(isAppInFront:Boolean=false):Boolean?
}
