/*
 * When a note event arrives, updates the download state shown for that note in the manage list,
 * then has the adapter rebind its row.
 */
package app.note.manage

import app.ui.dispatch.UiTaskRunnable
import com.galtavo.transaient.ui.set.manage.LanleRixSpaceRecyclerView
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm
import app.note.upload.NoteAddedEvent
import app.note.upload.NoteChangedEvent
import app.note.upload.NoteEvent
import app.note.upload.NoteRemovedEvent
import app.note.upload.NoteUpdatedEvent

class DownStateHandler(
    private val view: LanleRixSpaceRecyclerView
) : (Any?) -> Unit {
    override fun invoke(evt: Any?) {
        val state = evt as NoteEvent
        // Other NoteEvent types are ignored.
        if (state is NoteRemovedEvent ||
            state is NoteChangedEvent ||
            state is NoteUpdatedEvent ||
            state is NoteAddedEvent
        ) {
            val target = state.noteInfo
            val pos = view.positionOf(target)
            // positionOf gives -1 when the note is not in the list, and then nothing changes.
            if (pos != -1) {
                val adapter = view.noteAdapter
                // An item that is not a NoteInfoVm keeps no state, but its row is still notified.
                val item = adapter.items.getOrNull(pos)
                (item as? NoteInfoVm)?.downState = state
                // Let the adapter rebind the item, whether or not a holder is bound. pos indexes
                // items; the adapter position comes after the header rows.
                val adapterPos = pos + adapter.headerSize
                // RecyclerView rejects change notifications while it computes a layout, so the
                // update is posted to run afterwards.
                if (view.isComputingLayout) {
                    view.post(UiTaskRunnable(adapterPos, 6, view))
                } else {
                    adapter.notifyItemChanged(adapterPos)
                }
            }
        }
    }
}
