/*
 * Events the order list screen can raise: delete, detail lookup, full reload and paging. Three of
 * them carry a nullable result field that stays null until it is set.
 */
package com.galtavo.transaient.ui.order

import com.galtavo.entity.pay.TradeOrderDetaiCO
import com.galtavo.entity.pay.TradeOrderSimpleCO

sealed class OrderListEvent {
    
    data class RequestDeleteOrder(val id: String) : OrderListEvent()

    data class RequestOrderDetails(val id: String) : OrderListEvent() {
        var mData: TradeOrderDetaiCO? = null
    }

    /**
     * The result fields sit in class bodies, so the data-class equals, hashCode and copy ignore
     * them.
     */
    data class RequestAllOrderList(val refresh: Boolean = false) : OrderListEvent() {
        var data: List<TradeOrderSimpleCO>? = null
    }

    data class RequestMoreOrderList(val lastId: Long) : OrderListEvent() {
        var data: List<TradeOrderSimpleCO>? = null
    }

}
