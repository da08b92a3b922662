/*
 * Click handler for a DeviceOperateDialog, where one class serves several buttons told apart by
 * the mode passed at construction; every mode ends by dismissing the dialog.
 */
package app.device2;

import android.view.View;

import com.galtavo.transaient.ui.device.list.dialog.DeviceOperateDialog;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

public final class DialogClickListener implements View.OnClickListener {
    /**
     * Modes 0 and 1 only dismiss; any other value, such as 2, runs the confirm callback first.
     */
    public final int mode;
    public final DeviceOperateDialog dialog;

    public DialogClickListener(DeviceOperateDialog deviceOperateDialog, int i) {
        this.mode = i;
        this.dialog = deviceOperateDialog;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        DeviceOperateDialog dialog = this.dialog;
        switch (mode) {
            case 0:
                {
                    int flag = DeviceOperateDialog.stableFlag;
                    // Throws if the listener was built with a null dialog, before dismiss is
                    // reached.
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    dialog.dismiss();
                    return;
                }
            case 1:
                {
                    int flag = DeviceOperateDialog.stableFlag;
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    dialog.dismiss();
                    return;
                }
            default:
                {
                    int flag = DeviceOperateDialog.stableFlag;
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    Function0 onConfirm = dialog.onConfirm;
                    // A null onConfirm is skipped and the dialog still closes; when set, the
                    // callback runs before dismiss, not after.
                    if (onConfirm != null) {
                        onConfirm.invoke();
                    }
                    dialog.dismiss();
                    return;
                }
        }
    }
}
