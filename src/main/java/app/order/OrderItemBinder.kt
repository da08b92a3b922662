/*
 * Renders each order summary in a list adapter: each row is a newly built OrderView wrapped in a
 * holder, and binding hands the item to that view.
 */
package app.order

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.entity.pay.TradeOrderSimpleCO
import com.galtavo.transaient.ui.base.AgentBaseViewHolder
import com.galtavo.transaient.ui.order.view.OrderView

class OrderItemBinder : ItemViewBinder<TradeOrderSimpleCO, AgentBaseViewHolder<*>>() {
    /**
     * The cast depends on onCreateViewHolder always making the item view an OrderView.
     */
    override fun onBindViewHolder(holder: AgentBaseViewHolder<*>, item: TradeOrderSimpleCO) {
        val orderSimpleCO = item
        (holder.itemView as OrderView).setData(orderSimpleCO)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AgentBaseViewHolder<*> {
        return AgentBaseViewHolder<OrderView>(OrderView(parent.context))
    }
}
