package com.galtavo.entity.pay

/**
 * <下单返回实体>
 *
 */
data class  OrderInfoBean(
    /**
     * 交易ID
     */
    val orderId :String = "",
    /**
     * 系统订单号
     */
    val orderNo :String = "",
    /**
     * 支付通道 ID
     */
    val payOrderId :String = ""
)
