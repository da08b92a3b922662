/*
 * Binds rows in original mode and keeps an edit history in the adapter, with pendingTemps as the
 * list of entries and selectedPosition as the cursor into it. A click replaces the entry at the
 * cursor. A long click inserts a new entry after the cursor, drops any later ones and then updates
 * the toolbar's navigation buttons.
 */
package app.note.offlinedetail

import app.insets.ViewExtensions.showView
import app.insets.showView
import com.galtavo.entity.note.NoteInfoItemDetailTemp
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ui.base.BaseViewHolder
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailItemView
import com.galtavo.transaient.ui.note.phonetic_translation.view.OfflineNoteOriginDetailRecyclerView
import app.note.binder.OfflineNoteOriginDetailBinder

/**
 * 原文模式
 */
class OriginDetailAdapterDelegate(private val recyclerView: OfflineNoteOriginDetailRecyclerView) : OfflineNoteOriginDetailBinder() {

    override fun onBindViewHolder(holder: BaseViewHolder, item: NoteInfoItemDetails) {
        super.onBindViewHolder(holder, item)
        val itemView: OfflineNoteOriginDetailItemView = holder.itemView as OfflineNoteOriginDetailItemView
        itemView.bind.originTag.showView()
    }

    override fun onItemClick(position: Int, bean: NoteInfoItemDetails) {
        val adapter = recyclerView.adapter
        bean.index = position
        val pendingTemps = adapter.pendingTemps
        //没有数据的时候
        if (pendingTemps.isNullOrEmpty()) {
            // With no history yet, the clicked row becomes the only entry and the cursor starts at
            // 0.
            adapter.selectedPosition = 0
            adapter.pendingTemps = arrayListOf(NoteInfoItemDetailTemp(bean.details, position))
        } else if (bean.details != (pendingTemps[adapter.selectedPosition] as NoteInfoItemDetailTemp).details) {
            // The replacement keeps the old text and row index: an entry ("old", 2) clicked on row
            // 5 with "new" becomes ("new", 5, "old", 2). The same text leaves the list as it is.
            adapter.pendingTemps!![adapter.selectedPosition] = NoteInfoItemDetailTemp(bean.details, position, (pendingTemps[adapter.selectedPosition] as NoteInfoItemDetailTemp).details ?: "", (pendingTemps[adapter.selectedPosition] as NoteInfoItemDetailTemp).index)
        }
    }

    override fun onItemLongClick(position: Int, bean: NoteInfoItemDetails) {
        //插入新记录，并删除其后的记录
        val adapter = recyclerView.adapter
        // The cursor moves first, so the new entry lands right after the old cursor.
        adapter.selectedPosition++
        bean.index = position
        if (adapter.pendingTemps != null) {
            adapter.pendingTemps!!.add(adapter.selectedPosition, NoteInfoItemDetailTemp(bean.details, position))
        }
        // Trims everything after the new entry: [A, B, C] with cursor 0 becomes [A, X, B, C], then
        // [A, X].
        while (adapter.pendingTemps != null && adapter.selectedPosition < adapter.pendingTemps!!.size - 1) {
            adapter.pendingTemps!!.removeAt(adapter.selectedPosition + 1)
        }
        if (adapter.toolbar != null) {
            val bl = adapter.selectedPosition != 0
            // After the trim the cursor is the last index, so this flag comes out false.
            val bl2 = adapter.pendingTemps != null && adapter.selectedPosition != adapter.pendingTemps!!.size - 1
            adapter.toolbar!!.setNavigationEnabled(bl, bl2, true)
        }
    }

}
