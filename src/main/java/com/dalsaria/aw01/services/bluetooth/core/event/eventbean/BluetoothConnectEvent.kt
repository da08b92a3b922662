/*
 * Reports one connection step for a device: link success or failure, service discovery result or
 * descriptor write result, with optional gatt, error text and error code.
 */
package com.dalsaria.aw01.services.bluetooth.core.event.eventbean

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import java.io.Serializable

class BluetoothConnectEvent : Serializable {

  companion object {
    const val TYPE_IDLE = 0x01
    const val TYPE_SUCCESS = 0x03
    const val TYPE_FAIL = 0x04
    const val TYPE_DISCOVERED_SUCCESS = 0x05
    const val TYPE_DISCOVERED_FAIL = 0x06
    const val TYPE_DESCRIPTOR_WRITE_SUCCESS = 0x07
    const val TYPE_DESCRIPTOR_WRITE_FAIL = 0x08
  }

  var type: Int = 0

  var device: BluetoothDevice? = null

  var gatt: BluetoothGatt? = null

  var errMsg: String? = null

  /**
   * Stays 0 unless a caller sets it, because neither constructor touches errMsg or errCode.
   */
  var errCode = 0

  constructor(type: Int) {
    this.type = type
  }

  constructor(type: Int, device: BluetoothDevice?) {
    this.device = device
    this.type = type
  }

  /**
   * Returns the device address, or null for events built from type alone.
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
