/*
 * Named, typed entry whose index and visibility can change after it is created.
 */
package com.galtavo.entity.devices

data class HeadsetFunctionBean(
    val name: String,
    var index: Int,
    val type: Int,
    var isShow: Boolean = true
)
