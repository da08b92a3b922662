/*
 * Describes one characteristic result (read or write success or failure, or a change). The
 * constructor sets only type and device, and gatt, UUID strings, bytes and error text start null.
 */
package com.dalsaria.aw01.services.bluetooth.core.event.eventbean

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import java.io.Serializable

class BluetoothCharacteristicEvent : Serializable {

  companion object {
    const val TYPE_IDLE = 0x01
    const val TYPE_READ_SUCCESS = 0x02
    const val TYPE_READ_FAIL = 0x03
    const val TYPE_WRITE_SUCCESS = 0x04
    const val TYPE_WRITE_FAIL = 0x05
    const val TYPE_CHANGE = 0x06
  }

  var gatt: BluetoothGatt? = null

  var serviceUUID: String? = null

  var characteristicUUID: String? = null

  var data: ByteArray? = null

  var errMsg: String? = null

  var type: Int = 0

  var device: BluetoothDevice? = null

  constructor(type: Int, device: BluetoothDevice?) {
    this.device = device
    this.type = type
  }

  /**
   * Returns the device address, or null if no device was given.
   */
  fun id(): String? {
    return device?.address
  }

  override fun toString(): String {
    return "BlueDeviceEntity{" +
            "result=" + device +
            '}'
  }
}
