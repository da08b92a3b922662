/*
 * Loads one order's details by id, logs the raw result, and posts the request back with the detail
 * attached.
 */
package app.order

import com.galtavo.entity.pay.TradeOrderDetaiCO
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.order.OrderListRequest

/**
 * @ClassName OrderDetailLoader
 */
internal class OrderDetailLoader(private val orderListRequest: OrderListRequest, private val state : OrderIntent) {
    suspend operator fun invoke () {
        val result = ServiceHub
            .http
            .pay()
            .getOrderDetails((state as RequestOrderDetails).orderId)
        Log.e("orderDetails",result.toString())
        // getOrThrow makes a failed call throw out of invoke, so nothing is posted or shown.
        state.detail = result.getOrThrow()
        orderListRequest.postResult(state)
        orderListRequest.showSuccess()
    }
}
