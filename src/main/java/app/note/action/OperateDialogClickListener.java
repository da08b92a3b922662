/*
 * Click handler for OperateDialog buttons, chosen by the actionId given at construction.
 */
package app.note.action;

import android.view.View;

import com.galtavo.transaient.ui.main.note.view.OperateDialog;

public final class OperateDialogClickListener implements View.OnClickListener {
    public final int actionId;
    public final OperateDialog dialog;

    public OperateDialogClickListener(OperateDialog operateDialog, int actionId) {
        this.actionId = actionId;
        this.dialog = operateDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                // Always throws a NullPointerException
                throw null;
            case 1:
                // Always throws a NullPointerException
                throw null;
            default:
                // Any id other than 0 and 1, including negative ones, closes the dialog.
                this.dialog.dismiss();
                return;
        }
    }
}
