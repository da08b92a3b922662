/*
 * Carries one pairing update: a TYPE_ constant (idle, pairing requested, paired or failed) and the
 * device it concerns.
 */
package com.dalsaria.aw01.services.bluetooth.core.event.eventbean

import android.bluetooth.BluetoothDevice
import java.io.Serializable

/** 蓝牙配对相关信息 */
class BluetoothBoundEvent : Serializable {

  companion object {
    const val TYPE_IDLE = 0x01
    const val TYPE_PAIRING_REQUEST = 0x02
    const val TYPE_SUCCESS = 0x03
    const val TYPE_FAIL = 0x04
  }

  var type: Int = 0

  var device: BluetoothDevice? = null

  constructor(type: Int) {
    this.type = type
  }

  constructor(device: BluetoothDevice?, type: Int) {
    this.device = device
    this.type = type
  }

  /**
   * Uses the device's hardware address as the key, and returns null when the event was built
   * without a device.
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
