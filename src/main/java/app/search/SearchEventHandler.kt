/*
 * Keeps the search result list in step with note events from SearchActivity. An upload-state
 * change replaces the matching note in place. A rename or delete removes the matching rows, and
 * the empty page is shown once the list is empty.
 */
package app.search

import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ui.main.view.NoteItemView
import com.galtavo.transaient.ui.search.SearchActivity
import app.loadstate.SearchEmptyState

class SearchEventHandler(private val activity: SearchActivity) : (NoteOperateEventType) -> Unit {
    override fun invoke(event: NoteOperateEventType) {
        // Matching is by note ID. A note not in the results (index -1) is ignored.
        if (event is NoteOperateEventType.UpdateUploadStateNote) {
            val recyclerView = activity.binding.acSearchList
            val noteInfo = event.noteInfo
            val adapter = recyclerView.searchResultAdapter
            val index = adapter.items.indexOfFirst {
                it is NoteInfo && it.getNoteId() == noteInfo.getNoteId()
            }
            if (index != -1) {
                (adapter.items as MutableList<NoteInfo>)[index] = noteInfo
            }
            if (index != -1) {
                // This returns null for rows that are off screen, so only a visible row is
                // refreshed directly.
                val childViewHolder = activity.binding.acSearchList.findViewHolderForAdapterPosition(index)
                (childViewHolder?.itemView as? NoteItemView)?.setData(event.noteInfo)
            }
            return
        }
        if ((event is NoteOperateEventType.UpdateNoteNameName) || (event is NoteOperateEventType.DeleteNote)) {
            // DeleteNote carries a list of notes. A rename is treated as a single note, so a
            // renamed note also drops out of the results.
            for (deletedItem in (event as? NoteOperateEventType.DeleteNote)?.noteInfos ?: listOf(event.noteInfo)) {
                val recyclerView = activity.binding.acSearchList
                val adapter = recyclerView.searchResultAdapter
                val index = adapter.items.indexOfFirst {
                    it is NoteInfo && it.getNoteId() == deletedItem.getNoteId()
                }
                if (index != -1) {
                    adapter.items.removeAt(index)
                    // Each removal is notified on its own. Indices are looked up again for each
                    // note, since earlier removals shift them.
                    adapter.notifyItemRemoved(index)
                }
            }
            val adapter2 = activity.binding.acSearchList.getAdapter()
            // No adapter, or no items left, counts as empty.
            if (adapter2 == null || adapter2.getItemCount() <= 0) {
                activity.showEmptyPage(SearchEmptyState())
            }
        }
    }
}
