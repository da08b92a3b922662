package com.galtavo.entity.note

import androidx.annotation.Keep

/**
 * Every field has a default, so a no-argument constructor exists.
 */
@Keep
data class SpaceRightsBean(
    val title: String = "",
    val type: String = "",
    val total: Long = 0L,
    val remain: Long = 0L,
    val hasRight: Boolean = false,
)
