/*
 * Adapts the shared note item binder for the home list by passing an empty lambda as its first
 * handler and forwarding long presses to the caller's callback. After each full bind, the
 * description text view is hidden. A partial bind whose payloads include "updateHorizontalLine"
 * only hides layoutNoteItemDbView and skips the parent's payload handling.
 */
package com.galtavo.transaient.ui.main.home.adapter

import android.view.View
import com.galtavo.transaient.databinding.LayoutNoteRecyclerviewItemBinding
import com.galtavo.transaient.ext.gone
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.main.note.adapter.NoteItemViewBinder
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm

class HomeNoteItemViewBinder(onLongClick: (NoteInfoVm, View, Int) -> Unit) :
    NoteItemViewBinder({}, onLongClick) {
    override fun onCreateViewState(holder: BaseDataBindViewHolder<LayoutNoteRecyclerviewItemBinding>) {
        super.onCreateViewState(holder)
    }

    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<LayoutNoteRecyclerviewItemBinding>,
        item: NoteInfoVm
    ) {
        super.onBindViewHolder(holder, item)
        // This runs after super, so the hide wins over whatever visibility the parent's bind sets
        // on this view.
        holder.bind.noteRecyclerItem.binding.layoutNoteItemDescribeTv.gone()
    }

    override fun onBindViewHolder(
        holder: BaseDataBindViewHolder<LayoutNoteRecyclerviewItemBinding>,
        item: NoteInfoVm, payloads: MutableList<Any>
    ) {
        // If the list holds this string, the other payloads in the same list are not passed to
        // super.
        if (payloads.contains("updateHorizontalLine")) {
            holder.bind.noteRecyclerItem.binding.layoutNoteItemDbView.gone()
        } else {
            super.onBindViewHolder(holder, item, payloads)
        }
    }
}
