/*
 * Pairs a device bean with a BluetoothDeviceCompat that is converted once at construction and
 * stored in b.
 */
package com.zenderex.atmosphere.headset.bean

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat
import com.galtavo.entity.devices.DevicesInfoBean
import com.zenderex.atmosphere.headset.server.toBluetoothDeviceCompat

class HeadsetInfo(val mDevicesInfoBean: DevicesInfoBean) {

    val b: BluetoothDeviceCompat = mDevicesInfoBean.toBluetoothDeviceCompat()

}
