/*
 * Tracks which note item is currently playing and refreshes the affected rows whenever that
 * changes. The current item lives in playState. updatePlayState swaps it, finds the old and new
 * rows by matching noteItemDetailsId against the NoteInfoItemDetails entries in items, and
 * releases the shared player if the old state was a NoteItemWithRole. It then posts a
 * NotifyItemsRunnable on the UI thread. findItemPosition uses the same id lookup for callers that
 * only have an id.
 */
package com.galtavo.transaient.ui.note.phonetic_translation.view

import android.text.TextUtils

import androidx.recyclerview.widget.RecyclerView

import app.audio2.TranslationAudioPlayer
import app.note.model.EmptyNoteItem
import app.note.model.NoteItem
import app.note.model.NoteItemWithRole
import app.note.offlinedetail.NotifyItemsRunnable

import com.blankj.utilcode.util.ThreadUtils
import com.dalsaria.dbadapter.adapter.MultiStateAdapter
import com.galtavo.entity.ann.VoiceTranslationFontSettings
import com.galtavo.entity.note.NoteInfo
import com.galtavo.entity.note.NoteInfoItemDetails
import com.galtavo.transaient.ServiceHub

class PhoneticTranslationAdapter : MultiStateAdapter() {


    var noteInfo: NoteInfo? = null

    /**
     * Starts as EmptyNoteItem.EMPTY and is replaced only through updatePlayState, so the old and
     * new rows both get notified.
     */
    @JvmField
    var playState: NoteItem = EmptyNoteItem.EMPTY
    /**
     * Read once from the cache when the adapter is created; later cache changes show only if this
     * field is reassigned.
     */
    var fontSettings: VoiceTranslationFontSettings =
        ServiceHub.getCacheInterface().getVoiceTranslationFontSettings()

    /**
     * The player used for file playback; it is assigned together with the recycler view's own
     * player field.
     */
    var player: TranslationAudioPlayer? = null

    fun updatePlayState(play: String, state: NoteItem) {
        val lastPlayState = playState
        playState = state

        // indexOfFirst gives -1 when nothing matches. If the old state has no details, the id
        // compared is null, so it matches only a details row whose id is null.
        val lastPlayPosition = items.indexOfFirst {
            if (it is NoteInfoItemDetails) {
                it.noteItemDetailsId == lastPlayState.details?.noteItemDetailsId
            } else {
                false
            }
        }

        val nextPlayPosition = items.indexOfFirst {
            if (it is NoteInfoItemDetails) {
                it.noteItemDetailsId == state.details?.noteItemDetailsId
            } else {
                false
            }
        }


        // Only a role-based (file) state releases the player here; a NoteItemWithIndex state is
        // stopped by cancelling the recycler view's playJob instead.
        if (lastPlayState is NoteItemWithRole) {
            player?.release()
        }

        // The notify is posted to the UI thread so this method can be called from coroutine or
        // listener callbacks. Both positions are passed even when one of them is -1.
        ThreadUtils.runOnUiThread(
            NotifyItemsRunnable(
                lastPlayPosition, this,
                nextPlayPosition, 1
            )
        )


    }

    /**
     * Returns -1 for a null or empty id, and also when no details row carries that id.
     */
    fun findItemPosition(itemId: String?): Int {
        if (TextUtils.isEmpty(itemId)) {
            return -1
        }
        return items.indexOfFirst {
            if (it is NoteInfoItemDetails) {
                itemId == it.noteItemDetailsId
            } else {
                false
            }
        }
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {

        super.onDetachedFromRecyclerView(recyclerView)

    }
}
