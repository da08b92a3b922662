package com.galtavo.transaient.ui.main.note.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.NoteActionHandler
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ui.main.note.adapter.NoteItemViewBinder
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import com.galtavo.transaient.ui.view.DbRecyclerView

/**
 * The list of one note tab (fragment_note_list): a NoteAdapter whose items are the tab's
 * NoteInfoVm rows, drawn by NoteItemViewBinder; a row's long press opens the note operation dialog
 * (NoteActionHandler kind 0). Written from its callers (NoteListFragment,
 * NoteEventHandler2, NoteListListener): the rows, the row of a note, and replacing all rows.
 */
class NoteRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DbRecyclerView(context, attrs) {

    val noteAdapter = NoteAdapter()

    val items: MutableList<Any> = ArrayList()

    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        noteAdapter.register(NoteInfoVm::class.java, NoteItemViewBinder({}, NoteActionHandler(context, 0)))
        noteAdapter.items = items
        adapter = noteAdapter
    }

    /** The row that shows [noteInfo], by note id, or -1. */
    fun findPosition(noteInfo: NoteInfo): Int =
        items.indexOfFirst { (it as? NoteInfoVm)?.model?.noteId == noteInfo.noteId }

    /** Replaces every row with [data] (NoteInfo) and redraws the list. */
    fun setData(data: List<*>) {
        items.clear()
        data.mapTo(items) { NoteInfoVm(it as NoteInfo) }
        noteAdapter.notifyDataSetChanged()
    }
}
