/*
 * Carries an order id and its payment-check status.
 */
package com.galtavo.entity.pay

import androidx.annotation.Keep

/**
 * <检测订单是否支付>
 *
 */
@Keep
data class  TradeOrderPayCheckBean(
    val id :String,
    val status :Int
) {
    /**
     * 是否已完成
     */
    val isSuccess: Boolean get(){
        // Only status 20 counts as completed.
        return status == 20
    }
}
