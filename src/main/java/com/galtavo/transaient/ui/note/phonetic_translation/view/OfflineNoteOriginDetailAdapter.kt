/*
 * Holds the rows of an offline note's detail list, tracks which row is playing audio, and tracks
 * where the user stands in a list of stored text edits. updatePlayState swaps the playing state
 * and asks for the old and new rows to be refreshed on the UI thread. switchTexts moves
 * selectedPosition through pendingTemps and hands off to applyTemporaryDetails. That method writes
 * the stored text back into the items and updates the toolbar's navigation buttons. The attached
 * RecyclerView is kept between attach and detach so refreshVisibleItems can rebind on-screen rows
 * directly.
 */
package com.galtavo.transaient.ui.note.phonetic_translation.view

import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio2.TranslationAudioPlayer
import app.note.model.EmptyNoteItem
import app.note.model.NoteItem
import app.note.model.NoteItemWithRole
import app.note.offlinedetail.NotifyItemsRunnable
import app.note.ui.SearchFindContentData
import com.blankj.utilcode.util.ThreadUtils
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetailTemp
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ui.note.view.EditStatusBarToolbar
import com.galtavo.transaient.ui.note.view.SearchStatusBarToolbar

class OfflineNoteOriginDetailAdapter : MultiStateAdapter() {

    /**
     * Stored edits: each entry names a row index and its text, and optionally a second row
     * (lastIndex, -1 for none) with the text to put back there.
     */
    @JvmField
    var pendingTemps: ArrayList<NoteInfoItemDetailTemp>? = null

    /**
     * Works only as a flag for refreshVisibleItems: when it is non-null the next call clears it
     * and rebinds the rows; when it is null the call does nothing.
     */
    @JvmField
    var pendingTask: SearchFindContentData? = null

    @JvmField
    var toolbar: EditStatusBarToolbar? = null

    @JvmField
    var searchToolbar: SearchStatusBarToolbar? = null

    @JvmField
    var recyclerView: RecyclerView? = null

    @JvmField
    var noteInfo: NoteInfo? = null

    /**
     * Cursor into pendingTemps, kept between 0 and size - 1 by switchTexts; applyTemporaryDetails
     * reads it to set the toolbar's navigation flags.
     */
    @JvmField
    var selectedPosition = 0

    /**
     * Passed to each visible row's showDetailsWithTranslation in refreshVisibleItems.
     */
    @JvmField
    var isTranslationScene = false

    /**
     * The row currently playing, or EmptyNoteItem.EMPTY for none; rows are matched to it by
     * noteItemDetailsId, not by position.
     */
    @JvmField
    var playState: NoteItem = EmptyNoteItem.EMPTY

    @JvmField
    var player: TranslationAudioPlayer? = null

    init {
        isTranslationScene = noteInfo?.noteScene == SceneType.SimultaneousInterpretation
                || noteInfo?.noteScene == SceneType.AudioVideoTranslation
                || noteInfo?.noteScene == SceneType.WelnoVel
    }

    /**
     * Both positions are found by id in the current items, so either is -1 when that state has no
     * details or its row is gone, and both go to NotifyItemsRunnable. The player is released only
     * when the outgoing state is a NoteItemWithRole; an outgoing NoteItemWithIndex leaves the
     * player alone.
     */
    fun updatePlayState(des: String, state: NoteItem) {
        val lastState = playState
        playState = state
        val items = getItems()
        val lastPosition = items.indexOfFirst {
            it is NoteInfoItemDetails && it.noteItemDetailsId == lastState.details?.noteItemDetailsId
        }
        val newPosition = items.indexOfFirst {
            it is NoteInfoItemDetails && it.noteItemDetailsId == state.details?.noteItemDetailsId
        }
        if (lastState is NoteItemWithRole) {
            player?.release()
        }
        // refresh the previously and the newly playing rows
        ThreadUtils.runOnUiThread(NotifyItemsRunnable(lastPosition, this, newPosition, 0))
    }

    /**
     * Returns the index of the first NoteInfoItemDetails whose id equals details, or -1 for a null
     * or empty id or for no match.
     */
    fun findItemPosition(details: String?): Int {
        if (TextUtils.isEmpty(details)) {
            return -1
        }
        val items = items
        return items.indexOfFirst {
            it is NoteInfoItemDetails && it.noteItemDetailsId == details
        }
    }

    /** The edits recorded in this editing session (the undo history's entries). */
    val translatingCount: Int
        get() = pendingTemps?.size ?: 0

    /** Undo (false) or redo (true): moves the history cursor one entry and shows that entry's text. */
    fun switchTexts(forward: Boolean) {
        // With no pendingTemps there is nothing to step through, so selectedPosition stays as it
        // is.
        val size = pendingTemps?.size ?: return
        // At either end the cursor stays and nothing is reapplied; with 3 entries, a forward step
        // from 2 or a back step from 0 returns at once.
        if (forward && selectedPosition < size - 1) {
            selectedPosition++
        } else if (!forward && selectedPosition > 0) {
            selectedPosition--
        } else {
            return
        }
        applyTemporaryDetails(selectedPosition)
    }

    // 将临时保存的更新转成真实数据-快捷切换
    fun applyTemporaryDetails(position: Int) {
        // Any exception, such as an index out of range or a row at lastIndex that is not
        // NoteInfoItemDetails, is printed and swallowed, and the toolbar is left unchanged.
        try {
            val pendingTemps = pendingTemps
            // A position past the end returns before the toolbar is touched, so the buttons keep
            // their earlier state.
            if (position >= (pendingTemps?.size ?: 0)) {
                return
            }
            if (pendingTemps != null) {
                val temp = pendingTemps[position]
                // The as? cast skips both row updates when the target row is of another type, but
                // the toolbar is still updated.
                val noteInfoItemDetails = items[temp.index] as? NoteInfoItemDetails
                noteInfoItemDetails?.let { item ->
                    item.details = temp.details
                    // A lastIndex other than -1 also puts lastDetail back into that row, so one
                    // step can change two rows.
                    if (temp.lastIndex != -1) {
                        (items[temp.lastIndex] as NoteInfoItemDetails).details = temp.lastDetail
                        notifyItemChanged(temp.lastIndex)
                    }
                    notifyItemChanged(temp.index)
                }
            }
            // The first flag is true unless the cursor is at 0, and the second is true unless the
            // cursor is at the last entry; with 3 entries, cursor 1 gives true, true and cursor 2
            // gives true, false.
            toolbar?.setNavigationEnabled(
                selectedPosition != 0,
                pendingTemps != null && selectedPosition != pendingTemps.size - 1,
                true
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    //刷新可见
    fun refreshVisibleItems() {
        // Clearing pendingTask first means a repeat call does nothing until a new task is set.
        if (pendingTask == null) {
            return
        }
        pendingTask = null
        // Needs the adapter to be attached: recyclerView is null after onDetachedFromRecyclerView
        // and the !! would throw.
        val recyclerView = recyclerView!!
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // Rows with a view on screen are rebound in place with "" and -1, -1; the other rows are
        // notified instead so they rebind when they scroll in.
        items.forEachIndexed { index, _ ->
            val view = layoutManager.findViewByPosition(index)
            if (view != null) {
                (view as OfflineNoteOriginDetailItemView).bind.itemContent.showDetailsWithTranslation(
                    isTranslationScene, "", -1, -1, items[index] as NoteInfoItemDetails
                )
            } else {
                notifyItemChanged(index)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept only while attached, so refreshVisibleItems always works on the current list.
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }
}
