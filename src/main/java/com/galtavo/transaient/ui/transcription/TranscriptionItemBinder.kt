/*
 * Binds each TranscriptionInitData to a TranscriptionItemView row and handles single-choice
 * selection between rows. A tap writes the tapped item into the activity's
 * mOfflineTranscriptionInitData, which triggers the activity's refresh. It then notifies the old
 * and new rows with a payload, so only their selected state is redrawn. For example, with row 0
 * selected, tapping row 1 sets data[1] and rebinds rows 0 and 1: row 0 turns off and row 1 turns
 * on.
 */
package com.galtavo.transaient.ui.transcription

import android.view.LayoutInflater
import android.view.ViewGroup
import com.dalsaria.dbadapter.adapter.ItemViewBinder
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.transaient.ext.getPt
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.base.BaseViewHolder

class TranscriptionItemBinder(
    private val multiTypeAdapter: MultiTypeAdapter,
    private val activity: TranscriptionActivity
) : ItemViewBinder<TranscriptionInitData, BaseViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
        val itemView = TranscriptionItemView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(-1, 98.getPt())
        }

        return BaseViewHolder(itemView).apply {
            this.itemView.onClick {
                // Finds the row of the current selection by == against the adapter items. The
                // result is -1 if none matches.
                val currentItemKey = multiTypeAdapter.items.indexOfFirst { it == activity.mOfflineTranscriptionInitData }
                val position = this@TranscriptionItemBinder.getPosition(this)
                // Tapping the row that is already selected does nothing.
                if (currentItemKey == position && position != -1) {
                    return@onClick
                }
                // Stops when the holder has no valid position or the item there is not a
                // TranscriptionInitData.
                val item = multiTypeAdapter.items.getOrNull(position) as? TranscriptionInitData ?: return@onClick
                activity.mOfflineTranscriptionInitData = item
                this@TranscriptionItemBinder.adapter.notifyItemChanged(currentItemKey, "xxxx")
                this@TranscriptionItemBinder.adapter.notifyItemChanged(position, "xxxx")
            }
        }
    }

    /**
     * The divider is hidden only on the last row of data. With the payload only the selected state
     * is refreshed; without it the call falls through to the full bind.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, item: TranscriptionInitData, payloads: List<Any>) {
        (holder.itemView as TranscriptionItemView).setLineViewVisible(holder.absoluteAdapterPosition != activity.data.size - 1)
        if (payloads.contains("xxxx")) {
            val isCurrent = activity.mOfflineTranscriptionInitData == item
            (holder.itemView as TranscriptionItemView).setSelected(isCurrent)
        } else {
            super.onBindViewHolder(holder, item, payloads)
        }

    }

    /**
     * Full bind: sets the text and icon, and marks the row selected when its item equals the
     * activity's current selection.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, item: TranscriptionInitData) {
        (holder.itemView as TranscriptionItemView).setTitleTv(item.title)
        (holder.itemView as TranscriptionItemView).setOptionTv(item.content)
        (holder.itemView as TranscriptionItemView).setIcon(item.icon)
        val isCurrent = activity.mOfflineTranscriptionInitData == item
        (holder.itemView as TranscriptionItemView).setSelected(isCurrent)
    }
}
