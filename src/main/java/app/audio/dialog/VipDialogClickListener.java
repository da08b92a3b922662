/*
 * A click listener for the VIP rights dialog whose action depends on the index given at
 * construction. Indexes 0 and 1 only dismiss the dialog. Any other index first sets confirmed to
 * true and then dismisses, so code that reads confirmed afterwards can tell the confirm path
 * apart.
 */
package app.audio.dialog;

import android.view.View;

import com.galtavo.transaient.ui.main_audio.dialog.DialogVipUserRightUserUp;

public final class VipDialogClickListener implements View.OnClickListener {
    public final int index;

    public final DialogVipUserRightUserUp dialog;

    public VipDialogClickListener(DialogVipUserRightUserUp dialogVipUserRightUserUp, int index) {
        this.index = index;
        this.dialog = dialogVipUserRightUserUp;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        DialogVipUserRightUserUp dialog = this.dialog;
        switch (index) {
            case 0:
                int defaultFlag = DialogVipUserRightUserUp.DEFAULT_FLAG;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                break;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                break;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                // confirmed is set before dismiss, so it already holds true while dismissal runs.
                dialog.confirmed = true;
                dialog.dismiss();
                break;
        }
    }
}
