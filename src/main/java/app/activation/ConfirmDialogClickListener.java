/*
 * Handles clicks on a ConfirmDialog's buttons. Type 0 is the confirm button: it sets the dialog's
 * confirmed flag and then dismisses the dialog. Any other type dismisses it without touching the
 * flag.
 */
package app.activation;

import android.view.View;

import com.galtavo.transaient.ui.dialog.ConfirmDialog;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDialogClickListener implements View.OnClickListener {
    public final int type;
    public final ConfirmDialog dialog;

    public ConfirmDialogClickListener(ConfirmDialog confirmDialog, int type) {
        this.type = type;
        this.dialog = confirmDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int initialValue;
        int type = this.type;
        ConfirmDialog confirmDialog = this.dialog;
        switch (type) {
            case 0:
                initialValue = ConfirmDialog.initialValue;
                Intrinsics.checkNotNullParameter(confirmDialog, "this$0");
                // Set before dismiss, so the flag already reads true by the time the dialog
                // closes.
                confirmDialog.confirmed = true;
                confirmDialog.dismiss();
                return;
            default:
                initialValue = ConfirmDialog.initialValue;
                Intrinsics.checkNotNullParameter(confirmDialog, "this$0");
                // confirmed is left as it was, so after a cancel it reads false only if no earlier
                // click set it to true.
                confirmDialog.dismiss();
                return;
        }
    }
}
