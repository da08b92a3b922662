/*
 * Pairs a required boolean switch with a required integer vcode.
 */
package com.galtavo.entity.general

import androidx.annotation.Keep

@Keep
data class RtcSwitch(
    val switch: Boolean,
    val vcode: Int
)
