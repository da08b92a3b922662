/*
 * Key/value contact entry with an icon; strings default empty, type 0.
 */
package com.galtavo.entity.general

import androidx.annotation.Keep

@Keep
data class ContactUs(
    val key: String? = "",
    val value: String? = "",
    val icon: String? = "",
    val type: Int = 0
)
