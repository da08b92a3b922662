package com.galtavo.transaient.ui.base

import androidx.annotation.Keep

/**
 * 列表页脚数据模型
 * @property title 页脚显示的文本标题
 */
@Keep
data class FooterBean(
    val title: String
)
