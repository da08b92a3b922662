/*
 * Refreshes the manage screen after a note operation event. For sync, rename and upload state
 * events it finds the note's row and updates it, either directly on a bound item view or through a
 * change notification. Every event is then passed to the cloud space card at position 0 of the
 * list. When the empty page is showing, the event also goes to the card on that page.
 */
package app.note.manage

import com.galtavo.transaient.ui.set.manage.page.ManagerEmptyCallback
import com.galtavo.entity.event.NoteOperateEventType
import com.galtavo.transaient.R
import com.galtavo.transaient.ext.Log
import com.galtavo.transaient.ui.main.my.view.CloudSpaceView
import com.galtavo.transaient.ui.main.view.NoteItemView
import com.galtavo.transaient.ui.set.manage.ManageActivity
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm

class NoteOperateHandler(private val activity: ManageActivity) : (Any?) -> Unit {
    override fun invoke(evt: Any?) {
        val type = evt as NoteOperateEventType
        Log.e(
            "NoteListRequest1",
            "UpdateNote6  value.type.noteInfo.isSynchronizeOrNot=" + type.noteInfo.isSynchronizeOrNot
        )
        val binding = activity.binding

        // Other event types skip the row update but still reach the cloud space cards below.
        val isSpecialEvent = (type is NoteOperateEventType.SynchronizeNotes) ||
                (type is NoteOperateEventType.UpdateNoteNameName) ||
                (type is NoteOperateEventType.UpdateUploadStateNote)

        if (isSpecialEvent) {
            val listView = binding.nrvManageActivityList
            val target = type.noteInfo
            // Local notes are matched by note id, cloud notes by the list's own lookup.
            val pos = if (!target.isCloudNote) {
                listView.noteAdapter.items.indexOfFirst {
                    it is NoteInfoVm && it.model.noteId == target.noteId
                }
            } else {
                listView.positionOf(target)
            }
            Log.e("synchronousByNetId", "当前位置：$pos")
            // indexOfFirst and positionOf both give -1 when the note is not found.
            if (pos != -1) {
                val viewHolder = listView.findViewHolderForAdapterPosition(pos)
                val itemView = viewHolder?.itemView
                val noteItemView = itemView?.findViewById<NoteItemView>(R.id.note_recycler_item)
                // A bound holder is refreshed in place. Without one, the notification makes the
                // adapter rebind the row when it next binds it.
                if (noteItemView != null) {
                    noteItemView.setData(target)
                } else {
                    listView.adapter?.notifyItemChanged(pos)
                }
            }
        } else {
            Log.e("NoteListRequest", "UpdateNote7")
        }

        // Position 0 is used only when its item view is a CloudSpaceView; otherwise the as? cast
        // yields null and the call is skipped.
        val noteMainView = binding.nrvManageActivityList.findViewHolderForAdapterPosition(0)?.itemView as? CloudSpaceView
        noteMainView?.onNoteOperate(type)

        val pageState = activity.currentPageState
        val currentCallback = pageState?.layout?.currentCallback
        // Compares the class of the page's current callback, so nothing happens on other pages.
        if (currentCallback == ManagerEmptyCallback::class.java) {
            // The empty page's cloud space card reloads for the event as well.
            activity.currentPageState?.showState(ManagerEmptyCallback::class.java) { _, view ->
                view?.findViewById<CloudSpaceView>(R.id.activity_manager_cloud_space_view_v)?.onNoteOperate(type)
            }
        }
    }
}
