/*
 * Handles clicks on the payment channel dialog's views. Each instance is fixed to an action code
 * at construction, so one listener type can serve more than one view. Every click ends with
 * dismiss, and both branches first check that the held dialog is not null, so a listener built
 * with null fails when clicked.
 */
package pay.channel;

import android.view.View;

import com.galtavo.transaient.ui.pay.dialog.PayChannelDialog;

public final class PayDialogClickListener implements View.OnClickListener {

    public final int action;
    public final PayChannelDialog dialog;

    public PayDialogClickListener(PayChannelDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 only dismisses; any other action applies the adapter's selection first.
        switch (action) {
            case 0:
                int initialIndex = PayChannelDialog.INITIAL_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                dialog.dismiss();
                return;
            default:
                initialIndex = PayChannelDialog.INITIAL_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                // The channel is assigned before dismiss, so it is already on the dialog when
                // dismiss runs.
                dialog.channel = dialog.adapter.selectedChannel;
                dialog.dismiss();
                return;
        }
    }
}
