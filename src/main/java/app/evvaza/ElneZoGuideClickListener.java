/*
 * Routes a click to one of three actions on a single ElneZoGuideDialog, chosen by the action code
 * fixed at construction: 1 confirms, 0 dismisses, and any other value launches an ElneZoGuideCheck
 * coroutine in the dialog's lifecycle scope with a CoroutineErrorHandler.
 */
package app.evvaza;

import android.view.View;

import app.error.RequestHelperKt;

import app.ble.notify.CoroutineErrorHandler;
import com.galtavo.transaient.ui.flash_record.dialog.ElneZoGuideDialog;

import app.lifecycle.LifecycleScopes;

public final class ElneZoGuideClickListener implements View.OnClickListener {

    public final int action;

    public final ElneZoGuideDialog dialog;

    public ElneZoGuideClickListener(ElneZoGuideDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ElneZoGuideDialog dialog = this.dialog;
        switch (action) {
            case 1:
                dialog.confirm();
                break;
            case 0:
                dialog.dismiss();
                break;
            // Any code other than 0 or 1, such as 2 or -1, takes this branch, and a null dialog
            // throws here before anything is launched.
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                RequestHelperKt.launchWithContext(LifecycleScopes.getLifecycleScope(dialog),
                        new CoroutineErrorHandler(1),
                        new ElneZoGuideCheck(null, dialog));
                break;
        }
    }
}
