/*
 * Pairs a package id with an optional top background image URL.
 */
package com.galtavo.entity.general

import androidx.annotation.Keep

@Keep
data class VipTabBg(
    val packageId: Int,
    val topPackageBgUrl: String? = null
)
