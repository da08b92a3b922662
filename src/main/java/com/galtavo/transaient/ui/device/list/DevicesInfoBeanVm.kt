/*
 * Wraps a device record with a mutable connection flag for the list.
 */
package com.galtavo.transaient.ui.device.list

import com.galtavo.entity.devices.DevicesInfoBean

class DevicesInfoBeanVm(
    val mDevicesInfoBean: DevicesInfoBean,
) {
    var isConnect: Boolean = false
}
