/*
 * Builds and binds the details row of the adapter. Each row is a FlashDetailsItemView that spans
 * the parent's width. Its refresh and edit taps go to this binder's callbacks, and its content
 * comes from the adapter's current request as well as from the bound item.
 */
package com.galtavo.transaient.ui.flash_record.details.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.flash_record.details.bean.ElneZoDetailsBean
import com.galtavo.transaient.ui.flash_record.details.view.FlashDetailsItemView

class ElneZoDetailsItemViewBinder(
    var refreshCallback: () -> Unit,
    var editCallback: () -> Unit
) : ItemViewBinder<ElneZoDetailsBean, BaseViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val itemView = FlashDetailsItemView(parent.context)
        itemView.layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The view gets wrapper lambdas that read the binder's properties only when invoked, so
        // reassigning refreshCallback or editCallback later also reaches views created earlier.
        itemView.refreshCallback = {
            refreshCallback.invoke()
        }
        itemView.editCallback = {
            editCallback.invoke()
        }
        return BaseViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, item: ElneZoDetailsBean) {
        // Assumes this binder is only registered on a ElneZoDetailsAdapter; any other adapter
        // throws ClassCastException.
        val adapter1 = adapter as ElneZoDetailsAdapter
        val request1 = adapter1.mRequest
        val elneZoInfo = request1?.mElneZoInfo
        val itemView = holder.itemView as FlashDetailsItemView
        // This is set on every bind, before the null check, so the view reports to the adapter
        // even when there is no info to show.
        itemView.mPlayCallback = adapter as ElneZoDetailsAdapter
        // With no request or no info, setData is skipped and the view keeps whatever it displayed
        // before.
        if (elneZoInfo != null) {
            (holder.itemView as FlashDetailsItemView).setData(item, elneZoInfo)
        }
    }

    /**
     * This adds nothing to the base payload handling.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder,
        item: ElneZoDetailsBean,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, item, payloads)
    }

}
