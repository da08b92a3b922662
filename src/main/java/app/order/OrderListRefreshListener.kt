/*
 * Connects the order list's refresh and load-more gestures to requests sent through the activity's
 * order list request.
 */
package app.order

import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.pay.TradeOrderSimpleCO
import com.galtavo.transaient.ui.order.OrderListActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * Pull-to-refresh reloads the first page; load-more asks for the orders after the last one shown.
 */
internal class OrderListRefreshListener (val activity: OrderListActivity): OnRefreshListener, OnLoadMoreListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Passing true sets the intent's refresh flag, which marks this load as a pull-to-refresh.
        activity.orderListRequest.input(RequestAllOrderList(true))
    }

    override fun onLoadMore(layout: RefreshLayout) {
        val items = (activity.binding.recyclerView.adapter as MultiTypeAdapter).getItems()
        // The last adapter item must be an order summary; an empty list or another item type gives
        // null.
        val simpleCO = items.getOrNull(items.lastIndex) as? TradeOrderSimpleCO
        if (simpleCO == null) {
            // With no order to page from, the load-more indicator ends right away and no request
            // is sent.
            layout.finishLoadMore()
            return
        }
        activity.orderListRequest.input(
            RequestMoreOrderList(simpleCO.id.toLong())
        )
    }
}
