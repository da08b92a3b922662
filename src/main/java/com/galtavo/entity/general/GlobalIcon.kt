/*
 * Wraps one nullable icon string that defaults to empty.
 */
package com.galtavo.entity.general

import androidx.annotation.Keep

@Keep
data class GlobalIcon(
    val home_my_space_rights_icon: String? = ""
)
