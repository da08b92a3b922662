/*
 * Click listener for the buttons of an ActivationDialog. Each instance holds the dialog and an
 * integer type fixed at construction, and onClick reads both fields to decide what to do with the
 * dialog.
 */
package app.activation;

import android.view.View;

import com.galtavo.transaient.ui.dialog.ActivationDialog;

import kotlin.jvm.internal.Intrinsics;

public final class ActivationDialogClickListener implements View.OnClickListener {
    /**
     * Read by onClick to pick a branch. No value is rejected, and any value other than 0 falls to
     * the default branch.
     */
    public final int type;
    public final ActivationDialog dialog;

    public ActivationDialogClickListener(ActivationDialog activationDialog, int type) {
        this.type = type;
        this.dialog = activationDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.type;
        ActivationDialog activationDialog = this.dialog;
        // Every button type closes the dialog
        switch (type) {
            case 0:
                // Fails fast if the listener was built with a null dialog, before dismiss is
                // reached.
                Intrinsics.checkNotNullParameter(activationDialog, "this$0");
                activationDialog.dismiss();
                return;
            default:
                Intrinsics.checkNotNullParameter(activationDialog, "this$0");
                activationDialog.dismiss();
                return;
        }
    }
}
