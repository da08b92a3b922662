package app.order

import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.pay.TradeOrderSimpleCO
import com.galtavo.transaient.ui.order.OrderListActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import de.c
import app.uilisteners.d_2
import app.uilisteners.e_2

/**
 * Pull-to-refresh reloads the first page; load-more asks for the orders after the last one shown.
 */
internal class OrderListRefreshListener (val activity: OrderListActivity): e_2, d_2 {
    /**
     * Passing true marks this as a pull-to-refresh, so the indicator is finished instead of
     * showing the error page.
     */
    override fun a(refreshLayout: SmartRefreshLayout) {
        activity.mOrderListRequest.input(RequestAllOrderList(true))
    }

    override fun b(layout: c) {
        val items = (activity.binding.recyclerview.adapter as MultiTypeAdapter).getItems()
        // The last shown order's id is the cursor for the next page.
        val simpleCO = items.getOrNull(items.lastIndex) as TradeOrderSimpleCO
        activity.mOrderListRequest.input(
            RequestMoreOrderList(simpleCO.id.toLong())
        )
    }
}
