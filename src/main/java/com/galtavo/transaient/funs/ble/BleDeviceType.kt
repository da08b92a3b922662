/*
 * Enum of the kinds a BLE device can be tagged as.
 */
package com.galtavo.transaient.funs.ble

enum class BleDeviceType{
    UNKNOWN,HEADPHONE,CASE
}
