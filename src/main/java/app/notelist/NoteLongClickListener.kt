/*
 * Handles a long press on a note row. It turns the holder's position into an index into the
 * adapter's items, subtracting header rows when the adapter is a MultiStateAdapter. The first two
 * types pass the model at that index to the binder's own listener, while the rest only switch the
 * NoteAdapter into selection mode. It returns true when the index is non-negative, and the last
 * type returns true every time.
 */
package app.notelist

import android.view.View
import app.notesearch.NoteSearchItemBinder
import app.lanlerix.LanleRixAdapter
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder
import com.galtavo.transaient.ui.main.note.view.NoteAdapter
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm

/**
 * Type picks the binder: 0 is NoteItemBinder, 1 is NoteSearchItemBinder, anything else is
 * LanleRixAdapter. The item must match or the cast throws.
 */
class NoteLongClickListener(private val item: BaseDataBindItemBinder, private val vh: BaseDataBindViewHolder<*>, private val type: Int) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        when (type) {
            0 -> {
                val that = item as NoteItemBinder
                val position = that.getPosition(vh)
                val adapter = that.adapter as? MultiStateAdapter
                // Example: position 3 with 1 header gives index 2. Without a MultiStateAdapter, no
                // offset is taken.
                val noteInfo = position - (adapter?.getHeaderSize() ?: 0)
                if (noteInfo >= 0) {
                    // getOrNull skips indexes past the end of the list. Only NoteInfoVm models
                    // reach the selection listener, but the press is consumed either way.
                    that.adapter.items.getOrNull(noteInfo)?.let { targetModel ->
                        if (targetModel is NoteInfoVm) {
                            that.selectionListener.invoke(targetModel, v, noteInfo)
                        }
                    }
                    return true
                }
            }

            1 -> {
                val that = item as NoteSearchItemBinder
                val position = that.getPosition(vh)
                val adapter = that.adapter as? MultiStateAdapter
                val noteInfo = position - (adapter?.getHeaderSize() ?: 0)
                if (noteInfo >= 0) {
                    that.adapter.items.getOrNull(noteInfo)?.let { targetModel ->
                        if (targetModel is NoteInfo && !targetModel.isSample) {
                            that.listener.invoke(targetModel, v, noteInfo)
                        }
                    }
                    return true
                }
            }

            else -> {
                val that = item as LanleRixAdapter
                val position = that.getPosition(vh)
                val adapter = that.adapter as? MultiStateAdapter
                val noteInfo = position - (adapter?.getHeaderSize() ?: 0)
                if (noteInfo >= 0) {
                    // A long press switches the list into selection mode
                    val adapter = that.adapter as NoteAdapter
                    if (!adapter.selectMode) {
                        (that.adapter as NoteAdapter).selectMode = true
                    }
                }
                return true
            }
        }
        // Reached only by the first two types when the index is negative, which leaves the press
        // unconsumed.
        return false
    }
}
