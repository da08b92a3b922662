/*
 * Color tag pairing an identifier with a color value, both required non-null strings.
 */
package com.galtavo.entity.general

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ColorTag(
    @SerializedName("code")  // API返回的id字段名
    val id: String,

    @SerializedName("color") // API返回的name字段名
    val name: String
)
