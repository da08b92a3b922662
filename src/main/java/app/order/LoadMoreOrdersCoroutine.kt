/*
 * Fetches the next page of up to 20 orders after the given last id and reports the result to the
 * order list request.
 */
package app.order

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.order.OrderListRequest

/**
 * @ClassName LoadMoreOrdersCoroutine
 */
class LoadMoreOrdersCoroutine constructor(private val orderListRequest: OrderListRequest, private val state: OrderIntent) {
    suspend operator fun invoke() {
        val result = ServiceHub
            .http
            .pay()
            .getOrderList(
                (state as RequestMoreOrderList).lastId,
                20
            )
        result
        .onSuccess {
            // An empty page tells the refresh view there is no more data and returns from invoke
            // without posting anything.
            if (it.isEmpty()) {
                orderListRequest.refreshViewModel.finishLoadMoreWithNoMoreData()
                return
            }
            state.orders = it
            orderListRequest.postResult(state)
            orderListRequest.showSuccess()
            orderListRequest.finishLoadMore(true)
        }
        .onFailure {
            // On failure, load-more only ends as unsuccessful.
            orderListRequest.finishLoadMore(false)
        }
    }


}
