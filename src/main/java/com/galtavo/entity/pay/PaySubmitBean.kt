package com.galtavo.entity.pay

import androidx.annotation.Keep

/**
 * <下单返回数据>
 *
 */
@Keep
data class PaySubmitBean(
    /**
     * 状态
     */
    val status : Int = 0,
    val displayMode :String = "",
    val displayContent :String = ""
)
