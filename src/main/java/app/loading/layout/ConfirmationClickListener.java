/*
 * Handles clicks on the buttons of the agreement confirmation dialog, with one listener class for
 * every button and the mode given at construction choosing the action. Modes 0 and 1 only dismiss
 * the dialog. Mode 2 stores result 1 and every other mode stores result 2 before dismissing, so
 * the dialog's result tells these paths apart from modes 0 and 1, which leave result unchanged.
 */
package app.loading.layout;

import android.view.View;

import com.galtavo.transaient.ui.login.dialog.ConfirmationOfAgreementDialog;

import java.lang.ref.WeakReference;

public final class ConfirmationClickListener implements View.OnClickListener {
    public final int mode;
    public final ConfirmationOfAgreementDialog dialog;

    public ConfirmationClickListener(
            ConfirmationOfAgreementDialog dialog,
            int mode
    ) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(
            View it
    ) {
        int i = this.mode;
        ConfirmationOfAgreementDialog dialog = this.dialog;
        // Where a branch sets result, it does so before dismiss(), so the value is already in
        // place when the dialog closes. For example, mode 5 falls to the default branch and leaves
        // result 2.
        switch (i) {
            case 0:
                WeakReference weakReference = ConfirmationOfAgreementDialog.resultCallbackRef;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                return;
            case 1:
                WeakReference weakReference2 = ConfirmationOfAgreementDialog.resultCallbackRef;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                return;
            case 2:
                WeakReference weakReference3 = ConfirmationOfAgreementDialog.resultCallbackRef;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                // Remember which choice closed the dialog.
                dialog.result = 1;
                dialog.dismiss();

                return;
            default:
                WeakReference weakReference4 = ConfirmationOfAgreementDialog.resultCallbackRef;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.result = 2;
                dialog.dismiss();
                return;
        }
    }
}
