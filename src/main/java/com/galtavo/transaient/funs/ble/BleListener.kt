/*
 * Callback contract for devices being added and removed, updates, Bluetooth state and alias
 * changes; batteryLevelChanged has an empty default, so implementers may leave it out.
 */
package com.galtavo.transaient.funs.ble

import com.galtavo.entity.devices.DevicesInfoBean

interface BleListener {
    fun addDevices(devices: DevicesInfoBean)
    fun disDevices(devices: DevicesInfoBean)
    fun update()
    fun bleStateChange(state: Boolean)
    fun changeDeviceAlisa(devices: DevicesInfoBean)
    fun batteryLevelChanged(bean: DevicesInfoBean, powerLevel: Int) {}
}
