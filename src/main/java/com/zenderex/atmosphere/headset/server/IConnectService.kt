package com.zenderex.atmosphere.headset.server

import android.content.Context

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat

import kotlinx.coroutines.flow.o_2

interface IConnectService {
   /**
    * Connect, search and bind each return an o_2; stopSearchDevices returns nothing.
    */
   fun connectEarphone(context:Context, deviceCompat: BluetoothDeviceCompat): o_2
   fun searchEarphone(scanType:Int): o_2
   fun stopSearchDevices(fineRefresh:Int)
   fun startBindDevice(context: Context, deviceCompat:BluetoothDeviceCompat): o_2
}
