/*
 * Click handler for ConfirmSaveDialog buttons. Ids 0 and 1 close the dialog only when canDismiss
 * is set. Id 2 stores 1 in clickResult and id 3 closes the dialog with no result. Any other id
 * stores 2.
 */
package app.note.dialog;

import android.view.View;

import com.galtavo.transaient.ui.note.dialog.ConfirmSaveDialog;

public final class ConfirmSaveClickListener implements View.OnClickListener {
    public final int actionId;
    public final ConfirmSaveDialog dialog;

    public ConfirmSaveClickListener(ConfirmSaveDialog confirmSaveDialog, int actionId) {
        this.actionId = actionId;
        this.dialog = confirmSaveDialog;
    }

    @Override
    public final void onClick(View view) {
        ConfirmSaveDialog dialog = this.dialog;
        switch (this.actionId) {
            case 0:
                // canDismiss gates only ids 0 and 1; every other id closes the dialog regardless
                // of it.
                if (dialog.canDismiss) {
                    dialog.dismiss();
                }
                return;
            case 1:
                if (dialog.canDismiss) {
                    dialog.dismiss();
                }
                return;
            case 2:
                // The result is stored before dismiss, so it is in place when the dialog closes.
                dialog.clickResult = 1;
                dialog.dismiss();
                return;
            case 3:
                dialog.dismiss();
                return;
            default:
                dialog.clickResult = 2;
                dialog.dismiss();
                return;
        }
    }
}
