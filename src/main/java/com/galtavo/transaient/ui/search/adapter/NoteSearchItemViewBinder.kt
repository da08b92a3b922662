/*
 * Binds NoteInfo search results into list items whose root view receives the current search
 * keyword and the note. Listeners are attached once when a holder is created. When a click
 * arrives, the holder's position is adjusted by the header count of a MultiStateAdapter to index
 * adapter.items. A click opens the note detail through the router, and a long click passes the
 * note to the constructor callback. When a view is recycled, its root is cleared.
 */
package com.galtavo.transaient.ui.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.ann.NoteState
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.databinding.LayoutNoteSearchRecyclerviewItemBinding
import com.galtavo.transaient.ext.onClick
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.base.BaseDataItemViewBinder

/**
 * onLongClick receives the note, the clicked view, and the note's index in adapter.items after the
 * header adjustment.
 */
class NoteSearchItemViewBinder(val onLongClick: (NoteInfo, View, Int) -> Unit)
    : BaseDataItemViewBinder<NoteInfo, LayoutNoteSearchRecyclerviewItemBinding>({ i: LayoutInflater, c: ViewGroup ->
        LayoutNoteSearchRecyclerviewItemBinding.inflate(i, c, false)
    }) {

    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<LayoutNoteSearchRecyclerviewItemBinding>,
        item: NoteInfo
    ) {
        // Only a SearchResultAdapter supplies a keyword; with any other adapter the keyword is an
        // empty string.
        val keyWord = (adapter as? SearchResultAdapter)?.keyWord ?: ""
        holder.bind.root.setKeyWord(keyWord)
        holder.bind.root.setData(item)
    }

    override fun onViewRecycled(holder: BaseDataBindViewHolder<LayoutNoteSearchRecyclerviewItemBinding>) {
        super.onViewRecycled(holder)
        // Clearing the view on recycle keeps a reused view from showing the previous note.
        holder.bind.root.clear()
    }

    override fun onCreateViewState(holder: BaseDataBindViewHolder<LayoutNoteSearchRecyclerviewItemBinding>) {
        // The position is looked up at click time rather than captured here, so the listeners stay
        // correct after the holder is rebound to other items.
        holder.itemView.setOnLongClickListener { onItemLongClick(holder, it) }
        holder.itemView.onClick {
            onItemClick(holder, it)
        }
    }


    private fun onItemLongClick(
        viewHolder: BaseDataBindViewHolder<LayoutNoteSearchRecyclerviewItemBinding>,
        view: View
    ): Boolean {
        val position = getPosition(viewHolder)
        val headerSize = (adapter as? MultiStateAdapter)?.headerSize ?: 0
        // For example, adapter position 3 with 1 header row maps to items[2]; a negative result
        // means a header row was clicked.
        val realPosition = position - headerSize
        // Returning false leaves the long press unconsumed for header rows.
        if (realPosition < 0) return false
        val item = adapter.items.getOrNull(realPosition) as? NoteInfo
        item?.let {
            // A sample note consumes the long press without calling the callback, and a missing or
            // non-NoteInfo item also returns true.
            if (it.isSample) return true
            onLongClick.invoke(it, view, realPosition)
        }
        return true
    }

    private fun onItemClick(
        viewHolder: BaseDataBindViewHolder<LayoutNoteSearchRecyclerviewItemBinding>,
        view: View
    ) {
        val position = getPosition(viewHolder)
        val headerSize = (adapter as? MultiStateAdapter)?.headerSize ?: 0
        val realPosition = position - headerSize
        if (realPosition < 0) return
        val item = adapter.items.getOrNull(realPosition) as? NoteInfo
        item?.let {
            val noteId = if (item.noteState is NoteState.LocalNoteState) {
                item.noteId
            } else {
                item.noteNetId
            }
            // The router receives the whole NoteInfo item and the item view's context.
            ServiceHub.getRouter().startNoteDetail(viewHolder.itemView.context, item)
        }
    }
}
