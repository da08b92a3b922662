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
) {
    /** The whole space, as the cloud space card reads it. */
    val size: Long get() = total

    /** The space taken: the whole less what remains, never below 0. */
    val usedSize: Long get() = (total - remain).coerceAtLeast(0L)
}
