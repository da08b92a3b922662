package com.galtavo.entity.general

import androidx.annotation.Keep

/**
 * All fields are optional, and an item counts as enabled unless told otherwise.
 */
@Keep
data class HomeListItem(
    val scene: String? = null,
    val name: String? = null,
    val icon: String? = null,
    val enabled: Boolean =true,
    /** True for the built-in cards shown when the config lists none. */
    val isCache: Boolean = false
)
