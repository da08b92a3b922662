/*
 * Records the user's choice in a ConfirmMessageDialog's confirmed flag and then dismisses the
 * dialog. Type 0 writes true and any other type writes false, so the flag always holds the result
 * of the last button pressed before the dialog closed.
 */
package app.activation;

import android.view.View;

import com.galtavo.transaient.ui.dialog.ConfirmMessageDialog;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmMessageDialogClickListener implements View.OnClickListener {
    public final int type;
    public final ConfirmMessageDialog dialog;

    public ConfirmMessageDialogClickListener(ConfirmMessageDialog confirmMessageDialog, int type) {
        this.type = type;
        this.dialog = confirmMessageDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int initialValue;
        int type = this.type;
        ConfirmMessageDialog confirmMessageDialog = this.dialog;
        switch (type) {
            case 0:
                initialValue = ConfirmMessageDialog.initialValue;
                Intrinsics.checkNotNullParameter(confirmMessageDialog, "this$0");
                confirmMessageDialog.confirmed = true;
                confirmMessageDialog.dismiss();
                return;
            default:
                initialValue = ConfirmMessageDialog.initialValue;
                Intrinsics.checkNotNullParameter(confirmMessageDialog, "this$0");
                // Writing false explicitly overwrites any true left by an earlier confirm, so a
                // cancel always reports false.
                confirmMessageDialog.confirmed = false;
                confirmMessageDialog.dismiss();
                return;
        }
    }
}
