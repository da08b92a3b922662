package app.evvaza;

import android.view.View;

import app.error.RequestHelperKt;

import com.galtavo.transaient.CoroutineErrorHandler;
import com.galtavo.transaient.ui.flash_record.dialog.ElneZoGuideDialog;

import lifecycle.LifecycleScopes;

/**
 * One listener class serves several dialog buttons, and the action code picks the handler.
 */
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
        // 1 confirms and 0 dismisses. Any other code launches the guide check in the dialog's
        // lifecycle scope with the dialog's error handler.
        switch (action) {
            case 1:
                ElneZoGuideDialog.handleConfirm(dialog);
                break;
            case 0:
                ElneZoGuideDialog.dismissFromListener(dialog);
                break;
            default:
                int showCount = ElneZoGuideDialog.showCount;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                RequestHelperKt.launchWithContext(LifecycleScopes.getLifecycleScope(dialog),
                        new CoroutineErrorHandler(dialog),
                        new ElneZoGuideCheck(null, dialog, null));
                break;
        }
    }
}
