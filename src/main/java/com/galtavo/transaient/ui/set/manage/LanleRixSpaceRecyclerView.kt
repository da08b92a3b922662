package com.galtavo.transaient.ui.set.manage

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.SelectCallback
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ui.main.note.view.NoteAdapter
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import com.galtavo.transaient.ui.view.DbRecyclerView
import com.galtavo.transaient.ui.set.manage.adapter.CloudINoteItemViewBinder
import com.galtavo.transaient.ui.set.manage.adapter.LanleRixSpaceItemViewBinder
import app.note.manage.DownStateHandler
import app.note.upload.NoteSynchronizer

class LanleRixSpaceRecyclerView : DbRecyclerView {

    companion object{
        const val defaultFlag: Int = 0
    }

    val noteAdapter: NoteAdapter = NoteAdapter()
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(
        context,
        attrs
    ) {
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // String items use CloudINoteItemViewBinder; this is how the header row added below is drawn.
        noteAdapter.register(String::class.java,CloudINoteItemViewBinder())
        noteAdapter.register(NoteInfoVm::class.java, LanleRixSpaceItemViewBinder {
            // Only NoteInfoVm items count, and the callback gets the number even when it
            // is zero.
            val selectItemSize = noteAdapter.items.filter { it is NoteInfoVm && it.isSelect }.size
            mSelectCallback?.invoke(selectItemSize)
        })
        setAdapter(noteAdapter)
        noteAdapter.addHeader("xxxxx")

        attachCallback = DownStateHandler(this)

    }


    var mSelectCallback: SelectCallback? = null

    /**
     * The row matching noteNetId is swapped for a fresh NoteInfoVm and its index is returned, or
     * -1 if none matches. No notify is sent, so the caller has to redraw that position.
     */
    fun updateItem(v: NoteInfo): Int {
        val index = noteAdapter.items.indexOfFirst {
            it is NoteInfoVm && it.model.noteNetId == v.noteNetId
        }
        if (index!=-1) {
            (noteAdapter.items as MutableList<NoteInfoVm>)[index] = NoteInfoVm(v)
        }
        return index
    }

    val attachCallback: DownStateHandler
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        NoteSynchronizer.run {
            // A view can be attached more than once, so the check stops the same handler from
            // being registered twice.
            if (!listeners.contains(attachCallback)) {
                listeners.add(attachCallback)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        NoteSynchronizer.run {
            // Removing the handler on detach stops NoteSynchronizer from calling into a view that
            // is off screen.
            listeners.remove(attachCallback)
        }
    }


    /**
     * Each call replaces every note with new wrappers and redraws the whole list.
     */
    fun setData(data: List<NoteInfo>){
        noteAdapter.items = data.map {
            NoteInfoVm(it)
        }
        noteAdapter.notifyDataSetChanged()
    }




}
