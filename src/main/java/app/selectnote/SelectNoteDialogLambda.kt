/*
 * Callback tied to a SelectNoteDialog whose behaviour depends on type: type 0 handles a
 * selected-note count, and any other type dismisses the dialog.
 */
package app.selectnote

import com.galtavo.string.R
import com.galtavo.transaient.databinding.DialogSelectNoteBinding
import com.galtavo.transaient.ui.chat.chat.dailog.SelectNoteDialog
import app.reflect.CompatUtils

class SelectNoteDialogLambda(
    private val dialog: SelectNoteDialog,
    private val type: Int,
) : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any = when (type) {
        0 -> {
            // Counts above 5 leave the title unchanged and make the result false; a non-Int value
            // makes the cast throw ClassCastException.
            if ((value as Int) <= 5) {
                (dialog.binding as DialogSelectNoteBinding).dialogSelectNoteTitle.text = String.format(
                    CompatUtils.getStringRes(R.string.select_notes_aa),
                    value,
                    5
                )
            }
            (dialog.binding as DialogSelectNoteBinding).dialogSelectNoteCompleteButton.isEnabled = value > 0
            value <= 5
        }

        else -> {
            dialog.dismiss()
        }
    }
}
