/*
 * Icon record with a name, an image URL and a fallback URL.
 */
package com.galtavo.entity.general

data class BleIconDeviceBean(
    val url:String?="",
    val name: String? = "",
    val defaultUrl:String?=""
)
