/*
 * Works like the offline package binder, but for StateViewModel items shown in SpeechModelItemView
 * rows. Each holder's click handler passes the item at the holder's current position, and the
 * view's context, to the listener. A "state" payload triggers a full rebind of the view.
 */
package app.offline.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import app.viewmodel.StateViewModel
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.offline.manager.view.SpeechModelItemView

internal class SpeechModelBinder(
    listener: OfflineItemClickAction
) : ItemViewBinder<StateViewModel, BaseViewHolder>() {
    /**
     * Function-typed view of the OfflineItemClickAction passed in; that action reads items as
     * StateViewModel only when its kind is not 0.
     */
    val listener: (Context, Any) -> Unit = listener

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val root = SpeechModelItemView(parent.context, null).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val vh = BaseViewHolder(root)
        // Attached once per holder at creation, throttled to 200 ms between clicks.
        // The row's click hands its item to the listener.
        root.setThrottledClickListener(200L) { listener(it.context, adapter.getItem(getPosition(vh))) }
        return vh
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: StateViewModel) {
        (holder.itemView as SpeechModelItemView).bind(item)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: StateViewModel, payloads: MutableList<Any>) {
        // Without "state", an empty or other payload list goes to the base binder.
        if (payloads.contains("state")) (holder.itemView as SpeechModelItemView).bind(item) else super.onBindViewHolder(holder, item, payloads)
    }
}
