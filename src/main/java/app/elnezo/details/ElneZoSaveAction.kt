/*
 * Runs when a toolbar button of the edit page is pressed, and uses the text view's undo history to
 * decide whether there is anything to save. Saving always switches the request details back to
 * EditNormal first and then sends the text as a RequestSaveContentEvent.
 */
package app.elnezo.details

import app.reflect.CompatUtils
import com.galtavo.string.R
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity
import com.galtavo.transaient.ui.flash_record.details.dialog.ElneZoConfirmSaveDialog
import com.galtavo.transaient.ui.note.view.NoteTextView

/**
 * Toolbar action of the flash record edit page: mode 0 cancels editing, any other mode confirms it.
 */
class ElneZoSaveAction(
    private val noteTextView: NoteTextView,
    private val activity: ElneZoDetailsActivity,
    private val mode: Int
) : () -> Unit {

    override fun invoke() {
        val detailsActivity = this.activity
        if (this.mode == 0) {
            // An empty undo list counts as no changes, so cancel leaves edit mode at once without
            // a dialog.
            if (!noteTextView.editState.undoActions.isEmpty()) {
                // Unsaved modifications: ask before leaving the edit mode.
                val message = String.format(
                    CompatUtils.getStringRes(R.string.you_have_already_made_the_modifications),
                    CompatUtils.getStringRes(R.string.quick_notes)
                )
                ElneZoConfirmSaveDialog.start(
                    detailsActivity,
                    message,
                    confirmSaveCallback(detailsActivity, noteTextView),
                    true
                )
            } else {
                detailsActivity.exitEditMode()
            }
            return
        }
        // Confirming with no changes only returns to EditNormal and sends no save event, so
        // unchanged text is never resubmitted.
        if (!noteTextView.editState.undoActions.isEmpty()) {
            val text = noteTextView.getText().toString()
            detailsActivity.mElneZoRequest.updateDetails(EditNormal(null))
            detailsActivity.mElneZoRequest.input(RequestSaveContentEvent(text))
        } else {
            detailsActivity.mElneZoRequest.updateDetails(EditNormal(null))
        }
    }

    /**
     * Dialog result: true saves exactly as the confirm button does, and false discards the changes
     * by leaving edit mode.
     */
    private fun confirmSaveCallback(
        activity: ElneZoDetailsActivity,
        noteTextView: NoteTextView
    ): (Boolean) -> Unit = { confirmed ->
        if (confirmed) {
            activity.mElneZoRequest.updateDetails(EditNormal(null))
            activity.mElneZoRequest.input(RequestSaveContentEvent(noteTextView.getText().toString()))
        } else {
            activity.exitEditMode()
        }
    }
}
