package com.galtavo.entity.pay

import androidx.annotation.Keep

/**
 * <是否显示多屏播放时间描述>
 *
 */
@Keep
data class ProductsMoreBean(
    /**
     * 是否显示多屏播放时间描述
     */
    var isMore :Boolean = false
    )
