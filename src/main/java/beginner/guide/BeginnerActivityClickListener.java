/*
 * Click handler for BeginnerActivity controls, with a kind chosen at construction so one class can
 * serve several views. Every branch of the switch sets the activity's resultCode to 11 and then
 * finishes it, so the kind given to the constructor does not change what a click does.
 */
package beginner.guide;

import android.view.View;

import com.galtavo.transaient.ui.guide.BeginnerActivity;

public final class BeginnerActivityClickListener implements View.OnClickListener {
    public final BeginnerActivity activity;
    public final int kind;

    public BeginnerActivityClickListener(BeginnerActivity beginnerActivity, int kind) {
        this.kind = kind;
        this.activity = beginnerActivity;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        BeginnerActivity beginnerActivity = this.activity;
        switch (kind) {
            case 0:
                int num = BeginnerActivity.defaultResultCode;
                // A null activity throws here, before resultCode changes or finish runs.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(beginnerActivity, "this$0");
                // resultCode is written before finish, so the value is already in place while the
                // activity closes; kinds 0, 1, 2 and any other value such as 7 all store the same
                // 11.
                beginnerActivity.resultCode = 11;
                beginnerActivity.finish();
                return;
            case 1:
                int num2 = BeginnerActivity.defaultResultCode;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(beginnerActivity, "this$0");
                beginnerActivity.resultCode = 11;
                beginnerActivity.finish();
                return;
            case 2:
                int num3 = BeginnerActivity.defaultResultCode;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(beginnerActivity, "this$0");
                beginnerActivity.resultCode = 11;
                beginnerActivity.finish();
                return;
            default:
                int num4 = BeginnerActivity.defaultResultCode;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(beginnerActivity, "this$0");
                beginnerActivity.resultCode = 11;
                beginnerActivity.finish();
                return;
        }
    }
}
