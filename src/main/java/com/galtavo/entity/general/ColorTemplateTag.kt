package com.galtavo.entity.general

import androidx.annotation.Keep

/**
  "code": 0,
  "name": "",
  "color": "",
  "icon": ""
 */
@Keep
data class ColorTemplateTag(
    val icon: String? = "",
    val code: Int,
    val color: String? = "",
    val name: String? = ""
)
