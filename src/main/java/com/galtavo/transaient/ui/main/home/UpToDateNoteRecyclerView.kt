/*
 * Shows up to five notes in a vertical list, adding a sample note when there are fewer than five,
 * and keeps each row's upload status current. The view registers with UploadManager only while
 * attached to a window. Upload status changes replace the matching row's model and redraw that
 * row. setData rebuilds the whole list, sorted newest first by update time; onStatusChanged only
 * updates rows that are already present.
 */
package com.galtavo.transaient.ui.main.home

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.NoteActionHandler
import app.home.NoteSampleFilter
import app.note.upload.UploadListener
import app.note.upload.UploadManager
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.ann.UploadStatus
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.main.home.adapter.HomeNoteItemViewBinder
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import com.galtavo.transaient.ui.view.DbRecyclerView
import kotlin.jvm.JvmOverloads

class UpToDateNoteRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : DbRecyclerView(context, attrs), UploadListener {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    @JvmField
    val adapter = MultiStateAdapter()

    init {
        // Turned off so this list does not take part in nested scrolling with its parent.
        isNestedScrollingEnabled = false
        adapter.register(
            NoteInfoVm::class.java, HomeNoteItemViewBinder(
                NoteActionHandler(context, DEFAULT_POSITION)
            )
        )
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        setAdapter(adapter)
    }

    override fun onStatusChanged(noteInfo: NoteInfo, uploadStatus: UploadStatus) {
        // Only these four UploadStatus types go on; any other status is ignored.
        if (!(uploadStatus is UploadStatus.PENDING || uploadStatus is UploadStatus.UPLOADING || uploadStatus is UploadStatus.SUCCESS || uploadStatus is UploadStatus.FAILED)) return
        // Notes the note service no longer returns are skipped, even if a row for them is still
        // shown.
        if (ServiceHub.getNote().queryNote(noteInfo.noteId) != null) {
            val index = adapter.items.indexOfFirst { it is NoteInfoVm && it.model.noteId == noteInfo.noteId }
            // The row gets a fresh NoteInfoVm built from the incoming noteInfo; then its
            // updateState is set and only that position is redrawn.
            if (index != -1) {
                (adapter.items as MutableList<NoteInfoVm>)[index] = NoteInfoVm(noteInfo)
            }
            if (index != -1) {
                (adapter.items.getOrNull(index) as? NoteInfoVm)?.let {
                    it.updateState = uploadStatus
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is tied to window attachment, so status callbacks stop once the view is
        // detached.
        UploadManager.addCallback(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        UploadManager.removeCallback(this)
    }

    fun setData(data: MutableList<NoteInfoVm>) {
        // Takes the first five entries as a subList of data; for example, 8 items leave positions
        // 0 to 4.
        var newData = data.subList(0, if (data.size > 5) 5 else data.size)
        // With fewer than five, entries matching NoteSampleFilter are dropped and one sample note
        // is added unless the cache marks it deleted. For example, 3 notes with none filtered give
        // 4 rows.
        if (newData.size < 5) {
            val currentList = newData.toMutableList()
            currentList.removeIf(NoteSampleFilter.INSTANCE)
            val targetList = mutableListOf<NoteInfoVm>().apply {
                addAll(currentList)
            }
            if (!ServiceHub.getCacheInterface().getSampleNoteIsDeleted()) {
                ServiceHub.getCacheInterface().getSampleNote().let {
                    if (it == null) {
                        // With no cached sample yet, one is created and saved so later calls reuse
                        // it.
                        NoteInfo.createSampleNote().apply {
                            ServiceHub.getCacheInterface().saveSampleNote(this)
                            targetList.add(NoteInfoVm(this))
                        }
                    } else {
                        targetList.add(NoteInfoVm(it))
                    }
                }
            }
            newData = targetList
        }
        // The newest update time comes first; the sample note is placed by its own timestamp.
        newData.sortWith(compareByDescending { it.model.updateTimeMillis })
        // A copy goes to the adapter, and the whole list is redrawn.
        adapter.items = newData.toMutableList<Any>()
        adapter.notifyDataSetChanged()
    }

}
