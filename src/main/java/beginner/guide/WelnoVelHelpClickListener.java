/*
 * One listener type serves several controls of a WelnoVelHelpDialog, which are told apart by kind;
 * the switch only runs a null check, and the single dismiss after it does the work.
 */
package beginner.guide;

import android.view.View;

import com.galtavo.transaient.ui.guide.WelnoVelHelpDialog;

/**
 * Every kind only dismisses the WelnoVelHelpDialog; the switch branches have the same
 * effect.
 */
public final class WelnoVelHelpClickListener implements View.OnClickListener {
    public final WelnoVelHelpDialog dialog;
    public final int kind;

    public WelnoVelHelpClickListener(WelnoVelHelpDialog welnoVelHelpDialog, int kind) {
        this.kind = kind;
        this.dialog = welnoVelHelpDialog;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        WelnoVelHelpDialog welnoVelHelpDialog = this.dialog;
        // Each case breaks instead of returning, so control always reaches the dismiss below; a
        // null dialog throws in the check first, and dismiss never runs.
        switch (kind) {
            case 0:
                int num = WelnoVelHelpDialog.DEFAULT_ITEM_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(welnoVelHelpDialog, "this$0");
                break;
            case 1:
                int num2 = WelnoVelHelpDialog.DEFAULT_ITEM_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(welnoVelHelpDialog, "this$0");
                break;
            default:
                int num3 = WelnoVelHelpDialog.DEFAULT_ITEM_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(welnoVelHelpDialog, "this$0");
                break;
        }
        // Because it follows the switch, dismiss runs once for kinds 0 and 1 and for any other
        // value, such as 5.
        welnoVelHelpDialog.dismiss();
    }
}
