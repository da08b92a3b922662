/*
 * Builds and binds OfflinePackageItemView rows for OfflineViewModel2 items in a RecyclerView. Each
 * holder gets one click handler at creation. That handler looks up the row's current item through
 * the adapter and passes it, with the view's context, to the listener, an OfflineItemClickAction.
 * Partial updates carrying the "state" payload rebind the whole view, and other payload lists go
 * to the base binder.
 */
package app.offline.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.viewmodel.OfflineViewModel2
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.offline.manager.view.OfflinePackageItemView

internal class OfflinePackageBinder(
    listener: OfflineItemClickAction
) : ItemViewBinder<OfflineViewModel2, BaseViewHolder>() {
    /**
     * Kept as the function type (Context, Any) -> Unit, so calling it runs
     * OfflineItemClickAction.invoke on the instance passed in.
     */
    val listener: (Context, Any) -> Unit = listener

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val root = OfflinePackageItemView(parent.context, null).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val vh = BaseViewHolder(root)
        // Attached once per holder at creation, not on each bind, with a 200 ms throttle.
        // The row's click hands its item to the listener.
        root.setThrottledClickListener(200L) { listener(it.context, adapter.getItem(getPosition(vh))) }
        return vh
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: OfflineViewModel2) {
        (holder.itemView as OfflinePackageItemView).bind(item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: OfflineViewModel2, payloads: MutableList<Any>) {
        // A payload list that holds "state" anywhere triggers a full rebind, even if it also holds
        // other payloads.
        if (payloads.contains("state")) {
            (holder.itemView as OfflinePackageItemView).bind(item)
        } else {
            super.onBindViewHolder(holder, item, payloads)
        }
    }
}
