/*
 * Loads the first page of up to 20 orders, starting from id 0, and turns the result into a list,
 * empty or error state. The same intent serves both the first load and pull-to-refresh; its
 * refresh flag decides whether the pull indicator is ended.
 */
package app.order

import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.order.OrderListRequest
import app.viewstate.showEmpty
import app.viewstate.showError

/**
 * @ClassName RefreshOrdersCoroutine
 */
class RefreshOrdersCoroutine constructor(private val orderListRequest: OrderListRequest, private val state1: OrderIntent) {

    suspend operator fun invoke () {
        ServiceHub
            .http
            .pay()
            .getOrderList(
                0L,
                20
            )
            .onSuccess {
                // An empty first page shows the empty state and ends any pull-to-refresh
                // indicator before return exits invoke.
                if (it.isEmpty()) {
                    orderListRequest.showEmpty()
                    if ((state1 as RequestAllOrderList).refresh) {
                        orderListRequest.finishRefresh(true)
                    }
                    return
                }
                // Both branches cast to RequestAllOrderList, so any other intent type throws
                // ClassCastException.
                val state = state1 as RequestAllOrderList
                state.orders = it
                orderListRequest.postResult(state)
                orderListRequest.showSuccess()
                if (state.refresh) {
                    orderListRequest.finishRefresh(true)
                }
            }
            .onFailure {
                val state = state1 as RequestAllOrderList
                // During a pull-to-refresh, a failure only ends the indicator; otherwise the error
                // state is shown.
                if (state.refresh) {
                    orderListRequest.finishRefresh(true)
                } else {
                    orderListRequest.showError()
                }
            }
    }

}
