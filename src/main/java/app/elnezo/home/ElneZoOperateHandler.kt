/*
 * Updates the home fragment's list in place in response to note operation events. Each event is
 * dropped unless the fragment's resultHolder yields metadata whose type is not -1. Emoji updates
 * check the cached note-list filter, stored as JSON. If an emoji filter is active and the new
 * emoji code differs from it, the note goes to reloadNote instead of updateNoteEmoji, and the
 * empty state is shown if the list is then empty. Rename and image events patch the matching row
 * by its index, and a delete event only checks for an empty list.
 */
package app.elnezo.home

import android.text.TextUtils
import com.galtavo.entity.event.ElneZoOperateEvent
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.transaient.ServiceHub
import com.galtavo.transaient.proider.gson.GsonHelper
import com.galtavo.transaient.ui.flash_record.home.ElneZoHomeFragment
import filter.FilterBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.viewstate.showEmpty

class ElneZoOperateHandler(private val mView: ElneZoHomeFragment) :
    (ElneZoOperateEvent) -> Unit {

    override fun invoke(p1: ElneZoOperateEvent) {
        // Returns if the fragment has no resultHolder or if the holder yields null.
        val metadata = mView.resultHolder?.invoke() ?: return
        if (metadata.type == -1) {
            return
        }
        when (p1) {
            is ElneZoOperateEvent.UpdateNoteEmojiTag -> {
                val noteFilterState = ServiceHub.getCacheInterface().getNoteListFilter()
                // An empty or null cached filter means no filter is active, so the emoji is
                // applied directly.
                if (TextUtils.isEmpty(noteFilterState)) {
                    mView.binding.recyclerview.updateNoteEmoji(p1.noteInfo, p1.mEmojiTag)
                } else {
                    val filterState = GsonHelper.gson
                        .fromJson(noteFilterState, FilterBean::class.java)
                    if (filterState.emojiTag != null) {
                        // The new emoji matches the active filter's code, so the row keeps its
                        // place and only its emoji changes.
                        if (TextUtils.equals(filterState.emojiTag!!.code, p1.mEmojiTag.code)) {
                            mView.binding.recyclerview.updateNoteEmoji(p1.noteInfo, p1.mEmojiTag)
                        } else {
                            // The new emoji differs from the filtered one. After reloadNote the
                            // list may be empty, hence the check below.
                            mView.binding.recyclerview.reloadNote(p1.noteInfo)
                            if (mView.binding.recyclerview.items.isEmpty()) {
                                mView.showEmpty()
                            }
                        }
                    } else {
                        mView.binding.recyclerview.updateNoteEmoji(p1.noteInfo, p1.mEmojiTag)
                    }
                }
            }

            is ElneZoOperateEvent.UpdateNoteNameName -> {
                val recyclerView = mView.binding.recyclerview
                val noteInfo = p1.noteInfo
                val index = recyclerView.indexOfNote(noteInfo)
                if (index != -1) {
                    // Changes the name on the stored item and refreshes only that position. A note
                    // not found (index -1) is ignored.
                    recyclerView.items[index].noteInfo.noteName = noteInfo.noteName
                    recyclerView.adapter?.notifyItemChanged(index)
                }
            }

            is ElneZoOperateEvent.Del -> {
                // Nothing from the Del event itself is used here; only the list's emptiness is
                // checked.
                if (mView.binding.recyclerview.items.isEmpty()) {
                    mView.showEmpty()
                }
            }

            is ElneZoOperateEvent.UpdateImage -> {
                val recyclerView = mView.binding.recyclerview
                val noteInfo = p1.noteInfo
                val index = recyclerView.indexOfNote(noteInfo)
                if (index != -1) {
                    // The index is computed now, and the image update runs later on the main
                    // dispatcher in ServiceHub.appScope.
                    ServiceHub.appScope.launch(Dispatchers.Main) {
                        recyclerView.updateNoteImage(index, noteInfo)
                    }
                }
            }

            else -> Unit
        }
    }


}
