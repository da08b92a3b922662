/*
 * Marks one discovery step (search started, search finished or a device found), with the device
 * set for the found case.
 */
package com.dalsaria.aw01.services.bluetooth.core.event.eventbean

import android.bluetooth.BluetoothDevice
import java.io.Serializable

/** 蓝牙搜索相关信息 */
class BluetoothDiscoveryEvent : Serializable {

  companion object {
    const val TYPE_IDLE = 0x01
    const val TYPE_START = 0x02
    const val TYPE_FINISH = 0x03
    const val TYPE_DEV_FOUND = 0x04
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
   * Prints only the device, so start and finish events show result=null.
   */
  override fun toString(): String {
    return "BlueDeviceEntity{" +
            "result=" + device +
            '}'
  }
}
