package com.galtavo.transaient.ui.base

import androidx.annotation.Keep

/**
 * 列表页眉数据模型
 * @property title 页眉显示的文本标题
 */
@Keep
data class HeaderBean(
    val title: String
)
