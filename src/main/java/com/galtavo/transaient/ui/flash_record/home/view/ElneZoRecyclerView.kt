/*
 * A two-column staggered grid of note cards, each backed by an ElneZoItemViewModel in items. The
 * adapter is given that same list in init, so each method changes items first and then sends the
 * matching notify call. upsertNote, updateNoteEmoji and updateNoteImage replace or add entries.
 * indexOfNote finds a note's row and feeds reloadNote and updateNoteEmoji. A long press on a card
 * opens EditElneZoDialog for that item.
 */
package com.galtavo.transaient.ui.flash_record.home.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.entity.VM
import com.galtavo.entity.general.EmojiTag
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.ui.flash_record.home.ElneZoAdapter
import com.galtavo.transaient.ui.view.DbRecyclerView
import app.elnezo.home.ElneZoItemViewModel
import app.rentevio.ElneZoAdapter2
import app.britetec.ElneZoDeleteJob
import app.britetec.NoteActionHandler
import com.galtavo.transaient.ui.flash_record.home.dialog.EditElneZoDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.error.RequestHelper
import app.utils.AppUtils2

class ElneZoRecyclerView(context: Context, attrs: AttributeSet?) :
    DbRecyclerView(context, attrs) {
    /**
     * This list is handed to the adapter, so it must only be changed together with a notify call.
     */
    @JvmField
    val items: ArrayList<ElneZoItemViewModel> =
        ArrayList<ElneZoItemViewModel>()
    @JvmField
    val adapter: ElneZoAdapter

    init {
        this.adapter = ElneZoAdapter()
        // Two vertical columns; items fill whichever column is shorter.
        this.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        this.adapter.register(
            ElneZoItemViewModel::class.java,
            // A long press on a card opens its menu (rename, delete) beside it.
            ElneZoAdapter2 { item, view ->
                EditElneZoDialog(
                    context,
                    item as ElneZoItemViewModel,
                    view as View,
                    NoteActionHandler(context, this, 0),
                    NoteActionHandler(context, this, 1)
                ).show()
            }
        )
        this.adapter.setItems(items)
        this.setAdapter(adapter)
        // 12pt is the vertical gap between cards below the first row.
        addItemDecoration(
            StaggeredGridSpaceItemDecoration(
                AdaptScreenUtils.pt2Px(
                    12f
                )
            )
        )
    }

    // Replaces the item with the same note id, or inserts the note at the top
    fun upsertNote(data: NoteInfo) {
        val adapter: Adapter<*> = this.adapter
        var index = 0
        var exist = false
        var num = 0

        // The scan does not stop at a match, so if several items share the note id the last one is
        // replaced.
        for (note in this.items) {
            val defaultValue = num + 1

            val item = note.getModel() as NoteInfo

            if (TextUtils.equals(item.getNoteId(), data.getNoteId())) {
                exist = true
                index = num
            }

            num = defaultValue
        }

        if (exist) {
            // The replacement keeps the old emoji tag but takes a fresh colour tag from the note's
            // template code.
            val info = this.items.get(index)
            this.items.set(
                index,
                ElneZoItemViewModel(
                    data,
                    AppUtils2.findTagByCode(data.getColorTemplateTag()),
                    info.emojiTag
                )
            )
            adapter.notifyItemChanged(index)
        } else {
            this.items.add(
                0, ElneZoItemViewModel(
                    data,
                    AppUtils2.findTagByCode(data.getColorTemplateTag()),
                    null
                )
            )
            // index is still 0 here, because it is only set when a match is found, so this reports
            // the insert at the top.
            adapter.notifyItemInserted(index)
            // Posting lets the insert lay out before scrolling to the new first card.
            post { scrollToPosition(0) }
        }

        // Item offsets depend on position (position 1 is pushed down, the last item gets bottom
        // room), so cached offsets must be recomputed after rows shift.
        this.invalidateItemDecorations()
    }

    /**
     * Nothing happens if the note is not in the list. Otherwise ElneZoDeleteJob is launched on the
     * main dispatcher with the found index.
     */
    fun reloadNote(noteInfo: NoteInfo) {
        val index = this.indexOfNote(noteInfo)
        if (index != -1) {
            RequestHelper.launchWithContext(
                ServiceHub.coroutineScope,
                Dispatchers.Main,
                ElneZoDeleteJob(this, index, noteInfo, null) as suspend CoroutineScope.() -> Unit
            )
        }
    }

    /**
     * Local notes are matched by note id and others by net id. The first match wins, and -1 is
     * returned if none matches.
     */
    fun indexOfNote(info: NoteInfo): Int {
        val iterator = this.items.iterator()

        var index = -1
        var num = 0
        while (iterator.hasNext()) {
            val note: VM<*> = iterator.next()
            if (if (info.isLocalNote) TextUtils.equals(
                    (note.getModel() as NoteInfo).getNoteId(),
                    info.getNoteId()
                )
                else TextUtils.equals(
                    (note.getModel() as NoteInfo).getNoteNetId(),
                    info.getNoteNetId()
                )
            ) {
                index = num
                break
            }
            num++
        }
        return index
    }

    fun updateNoteEmoji(noteInfo: NoteInfo, emojiTag: EmojiTag) {
        val index: Int = indexOfNote(noteInfo)
        if (index != -1) {
            val viewModel: ElneZoItemViewModel = items.get(index)
            viewModel.emojiTag = emojiTag
            adapter.notifyItemChanged(index)
        }
    }

    /** The card at [index] shows [noteInfo] again, its images with it. */
    fun updateNoteImage(index: Int, noteInfo: NoteInfo) {
        // Index must be in range or the list throws. The card's flashStyle and emojiTag carry over
        // from the old item.
        items[index] = ElneZoItemViewModel(noteInfo, items[index].flashStyle, items[index].emojiTag)
        adapter.notifyItemChanged(index)
    }

    /**
     * Copies data into the shared list and redraws everything. Passing items itself would empty it
     * first.
     */
    fun setData(data: List<ElneZoItemViewModel>) {
        items.clear()
        items.addAll(data)
        adapter.setItems(items)
        adapter.notifyDataSetChanged()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
