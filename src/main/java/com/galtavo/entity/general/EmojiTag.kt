package com.galtavo.entity.general

import androidx.annotation.Keep

/**
 emoji 标签
 name 标签名称
 */

@Keep
data class EmojiTag(
    val emoji: String? = "",
    val code: String? = "",
    val name: String? = ""
)
