package com.galtavo.entity.pay

import androidx.annotation.Keep

/**
 * <支付数据>
 *
 */
@Keep
data class PayChannelBean(
    /**
     * 支付渠道
     */
    val code : String,
    /**
     * 渠道显示标题
     */
    val title : String? = "",
    /**
     * 渠道显示图标
     */
    val icon : String = "",
    /**
     * 渠道显示副标题
     */
    val subTitle : String? = "") {
    /**
     * 是否为微信支付
     */
    val isWxPay: Boolean get() = code == "wx_app"


    /**
     * 是否为支付宝支付
     */
    val isAliPay: Boolean get() = code == "alipay_app"

}
