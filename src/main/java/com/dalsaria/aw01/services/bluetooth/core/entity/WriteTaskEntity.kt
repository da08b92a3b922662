/*
 * Unlike the UUID-based task, holds an already resolved BluetoothGatt and characteristic, along
 * with the device, payload, defer counter and a callback that receives the characteristic result.
 */
package com.dalsaria.aw01.services.bluetooth.core.entity

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import com.dalsaria.aw01.base.util.xfun.XFunc1

 class WriteTaskEntity {
    var gatt: BluetoothGatt? = null
    var writer: BluetoothGattCharacteristic? = null
    var device: BluetoothDeviceCompat? = null
    var data: ByteArray? = null
    var deferCount: Int = 0
    var writeResult: XFunc1<BluetoothOperateResult<BluetoothGattCharacteristic>>? = null

}
