/*
 * Click listener for the timbre language dialog in which every action, whether 0, 1 or any other
 * value, dismisses the dialog. The action number selects a branch, yet each branch does the same
 * null check on the dialog followed by dismiss.
 */
package app.timbre2;

import android.view.View;

import com.galtavo.transaient.ui.base.BaseDialog;
import com.galtavo.transaient.ui.set.timbre.dialog.TimbreLanguageDialog;

public final class TimbreDismissClickListener implements View.OnClickListener {
    public final int action;
    public final TimbreLanguageDialog dialog;

    public TimbreDismissClickListener(TimbreLanguageDialog timbreLanguageDialog, int action) {
        this.action = action;
        this.dialog = timbreLanguageDialog;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        BaseDialog dialog = this.dialog;
        switch (action) {
            case 0: {
                int defaultIndex = TimbreLanguageDialog.DEFAULT_INDEX;
                // checkNotNullParameter throws when the dialog reference is null, so dismiss is
                // never called on null.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                return;
            }
            case 1: {
                int defaultIndex = TimbreLanguageDialog.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                return;
            }
            default: {
                int defaultIndex = TimbreLanguageDialog.DEFAULT_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                return;
            }
        }
    }
}
