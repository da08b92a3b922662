/*
 * Serializable set of agreement links, each nullable with an empty default, plus a required
 * integer version.
 */
package com.galtavo.entity.general

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Agreement(
    val userUrl: String? = "",
    val privacyUrl: String? = "",
    val renewUrl: String? = "",
    val memberUrl: String? = "",
    val version: Int
) : Serializable
