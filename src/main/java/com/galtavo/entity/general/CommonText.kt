package com.galtavo.entity.general

import androidx.annotation.Keep

/**
 * 通用文本
 * @property mySpaceVipText String? 空间会员介绍文本
 */
@Keep
data class CommonText(
    val mySpaceVipText: String? = "",
)
