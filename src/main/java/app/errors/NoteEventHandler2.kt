/*
 * Applies note events to the list on a NoteListFragment's screen. Events for notes that the
 * current tab does not show are dropped first. Saved notes are then inserted at the top, changed
 * notes are rebound in place, and deleted notes are removed. The success or empty view is shown as
 * the adapter fills or drains.
 */
package app.errors

import app.viewstate.showEmpty
import com.galtavo.entity.ann.NoteTabType
import com.galtavo.entity.ann.SceneType
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.main.note.NoteListFragment
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm

class NoteEventHandler2(private val fragment: NoteListFragment) : (NoteOperateEventType) -> Unit {
    override fun invoke(type: NoteOperateEventType) {
        // -1 means the fragment has no tab type yet
        val currentType = fragment.tabTypeProvider?.invoke()?.type ?: -1
        // Events that arrive before the fragment reports a tab type are dropped.
        if (currentType == -1) return

        val tabType = NoteTabType.ALLNoteTabType.type
        val isAll = currentType == tabType
        val isSameType = type.noteInfo.noteType == currentType
        val isSample = type.noteInfo.noteType == NoteTabType.SampleTabType.type
        // Sample-type notes pass on any tab. The All tab accepts every type but rejects notes of
        // the ElneZo scene.
        val isFlashOnAll = isAll && type.noteInfo.noteScene == SceneType.ElneZo
        // Ignore notes that the current tab does not show
        if (!isAll && !isSample && !isSameType) {
            Log.e("NoteListRequest", "当前页面显示的类型不支持显示该笔记")
            return
        }
        if (isFlashOnAll) {
            Log.e("NoteListRequest", "当前页面显示的类型不支持显示该笔记")
            return
        }
        Log.w("NoteListRequest", "UpdateNote  value= ${type.noteInfo.noteScene}")
        when (type) {
            is NoteOperateEventType.SaveNote -> {
                // Saved notes are inserted at position 0 only when they are outside the
                // VideoTranscription and ElneZo scenes. The list then scrolls to the top so the
                // new note is visible.
                if (type.noteInfo.noteScene != SceneType.VideoTranscription
                    && type.noteInfo.noteScene != SceneType.ElneZo
                ) {
                    val recyclerView = fragment.binding.recyclerview
                    recyclerView.items.add(0, NoteInfoVm(type.noteInfo))
                    recyclerView.noteAdapter.notifyItemInserted(0)
                    val adapter = fragment.binding.recyclerview.adapter
                    if(adapter!=null && adapter.itemCount>0){
                        fragment.showSuccess()
                        fragment.binding.recyclerview.scrollToPosition(0)
                    }
                }
            }

            is NoteOperateEventType.UploadNote,
            is NoteOperateEventType.UpdateNoteFilePath,
            is NoteOperateEventType.SynchronizeNotes,
            is NoteOperateEventType.UpdateNoteNameName,
            is NoteOperateEventType.UpdateUploadStateNote -> {
                val info = type.noteInfo
                Log.e("NoteListRequest", "UpdateNote $info")
                val recyclerView = fragment.binding.recyclerview
                // findPosition gives -1 for a note that is not listed, and then the event changes
                // nothing. Otherwise the row's view model takes the new NoteInfo, and only that
                // row is rebound.
                val index = recyclerView.findPosition(info)
                if (index != -1) {
                    (recyclerView.items[index] as? NoteInfoVm)?.setModel(info)
                    recyclerView.adapter?.notifyItemChanged(index)
                }
            }

            is NoteOperateEventType.DeleteNote -> {
                // Each deleted note is looked up afresh, since every removal shifts the positions
                // of later rows.
                for (noteInfo in type.noteInfos) {
                    val recyclerView = fragment.binding.recyclerview
                    Log.e("NoteRecyclerView", "delete:" + noteInfo.noteId)
                    val index = recyclerView.findPosition(noteInfo)
                    if (index != -1) {
                        recyclerView.items.removeAt(index)
                        val itemAdapter = recyclerView.noteAdapter
                        itemAdapter.notifyItemRemoved(index)
                        // The row above the removed one is rebound with the updateHorizontalLine
                        // payload, because its neighbour has changed. Removing row 0 leaves no row
                        // above to rebind.
                        val preIndex = index - 1
                        if (preIndex >= 0) {
                            itemAdapter.notifyItemChanged(
                                preIndex, "updateHorizontalLine"
                            )
                        }
                    }
                }
                val adapter = fragment.binding.recyclerview.adapter
                // The empty view appears once the last row is gone or no adapter is attached.
                if(adapter==null || adapter.itemCount<=0){
                     fragment.showEmpty()
                }
            }

            else -> {
                Log.e("NoteListRequest", "UpdateNote7")
            }
        }
    }


}
