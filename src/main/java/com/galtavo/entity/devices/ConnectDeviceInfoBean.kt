/*
 * Pairs a fixed, nullable btMac with a device color that can be reassigned.
 */
package com.galtavo.entity.devices

data class ConnectDeviceInfoBean(
    val btMac: String?,
    var deviceColor : String?
)
