/*
 * Click listener for a SelneRaDialog: actions 0 and 1 open the help page and then dismiss the
 * dialog, while any other action only dismisses it. The dialog is checked for null on each click,
 * so a listener built with null throws when clicked.
 */
package app.selnera;

import android.view.View;

import com.galtavo.transaient.ui.device.set.set.dialog.SelneRaDialog;

import kotlin.jvm.internal.Intrinsics;

public final class SelneRaClickListener implements View.OnClickListener {
    public final SelneRaDialog dialog;
    public final int action;

    public SelneRaClickListener(SelneRaDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SelneRaDialog localDialog;
        switch (action) {
            case 0:
                localDialog = dialog;
                SelneRaDialog localDialog1 = SelneRaDialog.instance;
                Intrinsics.checkNotNullParameter(localDialog, "this$0");
                // openHelpPage is called before dismiss in this branch.
                localDialog.openHelpPage();
                localDialog.dismiss();
                break;
            case 1:
                localDialog = dialog;
                localDialog1 = SelneRaDialog.instance;
                Intrinsics.checkNotNullParameter(localDialog, "this$0");
                localDialog.openHelpPage();
                localDialog.dismiss();
                break;
            default:
                localDialog = dialog;
                localDialog1 = SelneRaDialog.instance;
                Intrinsics.checkNotNullParameter(localDialog, "this$0");
                localDialog.dismiss();
                break;
        }
    }
}
