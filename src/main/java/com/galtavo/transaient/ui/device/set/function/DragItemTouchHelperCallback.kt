/*
 * Lets a RecyclerView backed by MultiTypeAdapter reorder its rows by vertical drag, with swiping
 * off. onMove shifts the item inside adapter.items and notifies the adapter on each step of a
 * drag. fromPosition and toPosition record where the gesture began and where it last landed.
 * clearView then renumbers each HeadsetFunctionBean's index by list position if the net position
 * changed, and resets both fields to -1.
 */
package com.galtavo.transaient.ui.device.set.function

import androidx.recyclerview.widget.ItemTouchHelper
import com.dalsaria.dbadapter.adapter.MultiTypeAdapter
import com.galtavo.entity.devices.HeadsetFunctionBean
import java.util.Collections

class DragItemTouchHelperCallback(val adapter: MultiTypeAdapter) :
    ItemTouchHelper.Callback() {

    /**
     * -1 means no drag is in progress; only the first onMove of a gesture sets it.
     */
    var fromPosition = -1
    var toPosition = -1

    override fun getMovementFlags(
        recyclerView: androidx.recyclerview.widget.RecyclerView,
        viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder
    ): Int {
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        val swipeFlags = 0
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onMove(
        recyclerView: androidx.recyclerview.widget.RecyclerView,
        source: androidx.recyclerview.widget.RecyclerView.ViewHolder,
        target: androidx.recyclerview.widget.RecyclerView.ViewHolder
    ): Boolean {
        val fromPos = source.adapterPosition
        val toPos = target.adapterPosition
        if (fromPosition == -1) fromPosition = fromPos
        toPosition = toPos

        val items = adapter.items as MutableList<*>
        // Adjacent swaps move one item and keep the rest in order: from 1 to 3 swaps (1,2) then
        // (2,3), so the dragged item lands at 3 and the old items 2 and 3 move up. Equal positions
        // match neither branch.
        when {
            fromPos < toPos -> for (index in fromPos until toPos) Collections.swap(
                items,
                index,
                index + 1
            )

            toPos + 1 <= fromPos -> for (index in fromPos downTo toPos + 1) Collections.swap(
                items,
                index,
                index - 1
            )
        }
        adapter.notifyItemMoved(fromPos, toPos)
        return true
    }

    override fun onSwiped(viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder, direction: Int) {
        // Items are not swipeable here
    }

    /**
     * With long-press off, a drag starts only when code calls startDrag on the ItemTouchHelper.
     */
    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun onSelectedChanged(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(holder, actionState)
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) holder?.itemView?.alpha = 0.8f
    }

    override fun clearView(recyclerView: androidx.recyclerview.widget.RecyclerView, viewHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.alpha = 1f

        // Dragging from 2 to 4 and back to 2 leaves both positions equal, so no index is
        // rewritten.
        if (fromPosition != -1 && toPosition != -1 && fromPosition != toPosition) {
            @Suppress("UNCHECKED_CAST")
            (adapter.items as List<HeadsetFunctionBean>).forEachIndexed { index, headsetFunctionBean ->
                headsetFunctionBean.index = index
            }
        }
        fromPosition = -1
        toPosition = -1
    }
}
