/*
 * Click handler that closes a BeginnerDialog: kind 0 and every other kind both end in dismiss, so
 * the constructor's kind does not change the result.
 */
package beginner.guide;

import android.view.View;

import com.galtavo.transaient.ui.guide.BeginnerDialog;

public final class BeginnerDialogClickListener implements View.OnClickListener {
    public final BeginnerDialog dialog;
    public final int kind;

    public BeginnerDialogClickListener(BeginnerDialog beginnerDialog, int kind) {
        this.kind = kind;
        this.dialog = beginnerDialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind != 0) {
            // A null dialog throws here before dismiss is reached.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.dialog, "this$0");
            this.dialog.dismiss();
            return;
        }
        int num = BeginnerDialog.defaultSceneCode;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this.dialog, "this$0");
        this.dialog.dismiss();
    }
}
