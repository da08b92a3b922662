/*
 * Names the two lowercase strings used as device color values.
 */
package com.galtavo.entity.devices

object DeviceColor {
    const val Black = "black"
    const val White = "white"
}
