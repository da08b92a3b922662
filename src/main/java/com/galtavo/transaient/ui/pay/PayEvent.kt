/*
 * Sealed set of payment events; each carries its inputs as constructor values and a mutable var
 * for its result, which starts as an empty list or null.
 */
package com.galtavo.transaient.ui.pay

import com.galtavo.entity.pay.OrderInfoBean
import com.galtavo.entity.pay.PayChannelBean
import com.galtavo.entity.pay.PaySubmitBean
import com.galtavo.entity.pay.ProductsGroupBean
import com.galtavo.transaient.ui.pay.bean.GoodsGroupCoBeanVm

sealed class PayEvent {
    class PayDetailsEvent : PayEvent() {
        var data: List<ProductsGroupBean> = listOf()
    }

    /**
     * Needs both the chosen goods item and an existing order; data starts as null, unlike
     * PayDetailsEvent, whose list starts empty.
     */
    class PayChannel(val model: GoodsGroupCoBeanVm, val orderInfoBean: OrderInfoBean) : PayEvent() {
        var data: List<PayChannelBean>? = null
    }

    class CreatePayOrderEvent(val model: GoodsGroupCoBeanVm) : PayEvent() {
        var mOrderInfoBean: OrderInfoBean? = null
    }

    //支付
    class SubmitOrderEvent(
        val model: GoodsGroupCoBeanVm, val mChannel: PayChannelBean, val mOrderInfoBean: OrderInfoBean
    ) : PayEvent() {
        var mPaySubmitBean: PaySubmitBean? = null
    }
}
