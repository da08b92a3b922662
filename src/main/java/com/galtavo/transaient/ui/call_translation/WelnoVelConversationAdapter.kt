/*
 * Shows a list of WelnoVelMessageItem rows, rendered through WelnoVelMessageAdapter, and updates
 * them in place as text streams in. The adapter remembers the RecyclerView it is attached to.
 * updateMessage can then rebind a visible row's WelnoVelItemView directly and calls
 * notifyItemChanged only for rows with no view holder.
 */
package com.galtavo.transaient.ui.call_translation

import androidx.recyclerview.widget.RecyclerView
import app.welnovel.WelnoVelMessageAdapter
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.transaient.ui.call_translation.view.WelnoVelItemView

class WelnoVelConversationAdapter : MultiStateAdapter() {
    /**
     * Set in onAttachedToRecyclerView and cleared on detach, so the adapter holds no view after it
     * leaves the list.
     */
    private var recyclerView: RecyclerView? = null

    init {
        register(WelnoVelMessageItem::class.java, WelnoVelMessageAdapter())
        // Starts empty. Rows must be added as WelnoVelMessageItem before updateMessage is used.
        setItems(ArrayList<Any>())
    }

    fun updateMessage(
        index: Int,
        isUplink: Boolean,
        sourceText: String,
        transText: String,
        activeSegment: Boolean,
        streamingPartial: Boolean,
    ) {
        // index must be in range and hold a WelnoVelMessageItem, else this throws.
        val item = items[index] as WelnoVelMessageItem
        // When every field already matches, the call returns with no bind at all. isUplink is only
        // compared here, because the item keeps it as a val.
        if (item.isUplink == isUplink &&
            item.sourceText == sourceText &&
            item.transText == transText &&
            item.activeSegment == activeSegment &&
            item.streamingPartial == streamingPartial
        ) {
            return
        }
        item.sourceText = sourceText
        item.transText = transText
        item.activeSegment = activeSegment
        item.streamingPartial = streamingPartial
        // Rebind a visible row in place; otherwise let the adapter refresh it
        val holder = recyclerView?.findViewHolderForAdapterPosition(index)
        val view = holder?.itemView
        if (view != null) {
            (view as WelnoVelItemView).bindItem(item)
        } else {
            // Reached when the row is off screen or not yet laid out, or when no RecyclerView is
            // attached.
            notifyItemChanged(index)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }
}
