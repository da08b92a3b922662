/*
 * Runs one action on a note row when invoked with the row's view model. Type 0 opens a rename
 * dialog prefilled with the note's name, and any other type asks for delete confirmation. The
 * rename dialog reports back through a DialogCallback built from the same row model, context and
 * list. The delete path hands those to DeleteNoteConfirmListener.
 */
package app.britetec

import android.app.Activity
import android.content.Context
import app.player.BluetoothUiHelper
import app.recording2.DialogCallback
import app.reflect.CompatUtils
import app.elnezo.home.ElneZoItemViewModel
import com.blankj.utilcode.util.KeyboardUtils
import com.galtavo.entity.note.NoteInfo
import com.galtavo.string.R
import com.galtavo.transaient.ui.dialog.DeleteConfirmDialog
import com.galtavo.transaient.ui.flash_record.home.view.ElneZoRecyclerView

class NoteActionHandler(
    private val context: Context,
    private val recyclerView: ElneZoRecyclerView,
    private val type: Int,
) :
    (ElneZoItemViewModel) -> Unit {

    override fun invoke(vm: ElneZoItemViewModel) {
        when (type) {
            // Rename: show the edit dialog prefilled with the current note name
            0 -> {
                val title = CompatUtils.getStringRes(R.string.rename)
                val noteName = (vm.model as NoteInfo).noteName
                // A null note name becomes an empty default text, so the dialog always gets a
                // non-null string.
                val dialog = BluetoothUiHelper.createEditInfoDialogWithDefaults(
                    context,
                    title,
                    noteName ?: "",
                    "",
                    DialogCallback(vm, context, recyclerView, 1)
                )
                // The cast needs the context to be an Activity, or it throws; the keyboard is
                // hidden before the dialog opens.
                KeyboardUtils.hideSoftInput(context as Activity)
                dialog.show()
            }

            // Delete: ask for confirmation first
            else -> DeleteConfirmDialog(
                context,
                CompatUtils.getStringRes(R.string.texts_are_you_sure_to_delete_are_you_sure_to_0947bc),
                CompatUtils.getStringRes(R.string.texts_are_you_sure_you_want_to_delete_the_notes_10de08),
                DeleteNoteConfirmListener(context, vm, recyclerView)
            ).show()
        }
    }
}
