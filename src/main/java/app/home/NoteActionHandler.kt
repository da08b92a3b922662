/*
 * Turns a three-argument callback of note, anchor view and index into a call that shows the note
 * operation dialog. Kinds 0 and 1 receive a NoteInfoVm and unwrap its model first. Any other kind
 * receives a NoteInfo directly.
 */
package app.home

import android.content.Context
import android.view.View
import com.galtavo.entity.note.NoteInfo
import com.galtavo.transaient.ui.main.note.view.NoteOperateDialogLauncher
import com.galtavo.transaient.ui.set.manage.bean.NoteInfoVm

class NoteActionHandler(private val context: Context,
                                                           private val kind: Int) : Function3<Any, Any, Any, Unit> {
    override fun invoke(p0: Any, p1: Any, p2: Any) {
        when (kind) {
            // The index may arrive as any Number and is narrowed with toInt before it reaches the
            // launcher.
            0, 1 -> onNoteItemAction(p0 as NoteInfoVm, p1 as View, (p2 as Number).toInt())
            else -> {
                val noteInfo = p0 as NoteInfo
                val anchor = p1 as View
                val index = (p2 as Number).toInt()
                NoteOperateDialogLauncher.show(context, anchor, noteInfo, index)
            }
        }
    }

    fun onNoteItemAction(vm: NoteInfoVm, anchor: View, index: Int) {
        NoteOperateDialogLauncher.show(context, anchor, vm.getModel(), index)
    }
}
