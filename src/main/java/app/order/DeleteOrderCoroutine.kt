package app.order

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.order.OrderListRequest

/**
 * @ClassName DeleteOrderCoroutine
 */
internal class DeleteOrderCoroutine(private val orderListRequest: OrderListRequest, private val state: RequestDeleteOrder) {
    suspend operator fun invoke () {
        // The call's result is not read; the request is posted back once the call is done.
        ServiceHub
            .getHttp()
            .pay()
            .deletedOrder(state.orderId)
        orderListRequest.postResult(state)
    }
}
