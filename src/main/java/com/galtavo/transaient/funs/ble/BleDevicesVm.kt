/*
 * Holds three optional device slots; isConnect is true as soon as any one slot is non-null.
 */
package com.galtavo.transaient.funs.ble

import com.galtavo.entity.devices.DevicesInfoBean

class BleDevicesVm {
    var bt: DevicesInfoBean? = null
    var carBle: DevicesInfoBean? = null
    var earphone: DevicesInfoBean? = null

    fun isConnect(): Boolean {
        return bt != null || carBle != null || earphone != null
    }
}
