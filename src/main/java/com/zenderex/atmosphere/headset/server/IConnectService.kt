package com.zenderex.atmosphere.headset.server

import android.content.Context

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat

import kotlinx.coroutines.flow.Flow

interface IConnectService {
   /**
    * Connect, search and bind each return a Flow; stopSearchDevices returns nothing.
    */
   fun connectEarphone(context:Context, deviceCompat: BluetoothDeviceCompat): Flow<Any>
   fun searchEarphone(scanType:Int): Flow<Any>
   fun stopSearchDevices(fineRefresh:Int)
   fun startBindDevice(context: Context, deviceCompat:BluetoothDeviceCompat): Flow<Any>
}
