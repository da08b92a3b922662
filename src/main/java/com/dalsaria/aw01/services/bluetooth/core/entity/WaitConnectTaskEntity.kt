/*
 * Describes a pending write by UUID strings for the service, characteristic, notify characteristic
 * and its descriptor, plus the device, payload, a defer counter and a result callback; every field
 * is null or zero until set.
 */
package com.dalsaria.aw01.services.bluetooth.core.entity

import android.bluetooth.BluetoothGattCharacteristic
import com.dalsaria.aw01.base.util.xfun.XFunc1

class WaitConnectTaskEntity : java.io.Serializable {
    var device: BluetoothDeviceCompat? = null
    var serviceUUID: String? = null
    var characteristicUUID: String? = null
    var characteristicNotifyUUID: String? = null
    var characteristicNotifyDescriptorUUID: String? = null
    var data: ByteArray? = null
    var deferCount: Int = 0
    var writeResult: XFunc1<BluetoothOperateResult<BluetoothGattCharacteristic>>? = null
}
