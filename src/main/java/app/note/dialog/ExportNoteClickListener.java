/*
 * Click handler for ExportNoteDialog buttons chosen by actionId; id 0 dismisses the dialog.
 */
package app.note.dialog;

import android.view.View;

import com.galtavo.transaient.ui.note.dialog.ExportNoteDialog;

public final class ExportNoteClickListener implements View.OnClickListener {
    public final int actionId;
    public final ExportNoteDialog dialog;

    public ExportNoteClickListener(ExportNoteDialog exportNoteDialog, int actionId) {
        this.actionId = actionId;
        this.dialog = exportNoteDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                // Always throws a NullPointerException
                throw null;
            default:
                // Always throws a NullPointerException
                throw null;
        }
    }
}
