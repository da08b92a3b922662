/*
 * Click handler for BottomStyleConfirmDialog buttons. Every path dismisses the dialog, and ids
 * other than 0 first record which button was pressed in clickResult.
 */
package app.note.dialog;

import android.view.View;

import com.galtavo.transaient.ui.note.dialog.BottomStyleConfirmDialog;

public final class BottomConfirmClickListener implements View.OnClickListener {
    public final int actionId;
    public final BottomStyleConfirmDialog dialog;

    public BottomConfirmClickListener(BottomStyleConfirmDialog bottomStyleConfirmDialog, int actionId) {
        this.actionId = actionId;
        this.dialog = bottomStyleConfirmDialog;
    }

    @Override
    public final void onClick(View view) {
        BottomStyleConfirmDialog dialog = this.dialog;
        switch (this.actionId) {
            // Id 0 leaves clickResult unchanged.
            case 0:
                dialog.dismiss();
                return;
            case 1:
                // clickResult is set before dismiss so the choice is already stored when the
                // dialog closes.
                dialog.clickResult = 1;
                dialog.dismiss();
                return;
            default:
                dialog.clickResult = 2;
                dialog.dismiss();
                return;
        }
    }
}
