/*
 * One click listener type serves the offline language dialog's buttons, chosen by which. Value 0
 * switches recording to the phone. Value 1 switches to the earphone, but only while Bluetooth
 * reports it connected. Value 2 dismisses the dialog at once, and any other value dismisses it
 * from a coroutine on a main scope. Switching does nothing when the controller already uses the
 * chosen method; otherwise it updates the controller, when one is present, and then the dialog.
 */
package app.ui.transcript;

import android.view.View;

import com.galtavo.transaient.ui.main_audio.view.record.RecordMethodController;
import app.tws.BleController;

import com.galtavo.entity.ann.IRecordMethod;
import com.galtavo.transaient.ui.main_offline.dialog.OfflineLanguageMoreDialog;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

public final class MoreDialogClickListener implements View.OnClickListener {
    public final int which;
    public final OfflineLanguageMoreDialog dialog;

    public MoreDialogClickListener(OfflineLanguageMoreDialog dialog, int which) {
        this.which = which;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int which = this.which;
        OfflineLanguageMoreDialog dialog = this.dialog;
        switch (which) {
            case 0: {
                int i = OfflineLanguageMoreDialog.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                RecordMethodController entity = dialog.recordInfo;
                // A controller already on the phone means nothing to do; with no controller, the
                // dialog is still updated below.
                if (entity != null) {
                    IRecordMethod iRecordMethod = entity.getCurrentRecordMethod();
                    if (iRecordMethod != null && iRecordMethod.isMobilePhone()) {
                        return;
                    }
                }
                RecordMethodController entity2 = dialog.recordInfo;
                if (entity2 != null) {
                    // The controller changes before the dialog is told the method, so both end on
                    // the same choice.
                    entity2.changeRecordMethod(IRecordMethod.MobilePhone.INSTANCE);
                }
                dialog.setRecordMethod(IRecordMethod.MobilePhone.INSTANCE);
                return;
            }
            case 1: {
                int i = OfflineLanguageMoreDialog.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                // The earphone can only be chosen while it is connected
                if (BleController.INSTANCE.getTwsState().isBtConnected()) {
                    RecordMethodController entity = dialog.recordInfo;
                    if (entity != null) {
                        IRecordMethod iRecordMethod = entity.getCurrentRecordMethod();
                        // Same early return as the phone case, applied to the earphone.
                        if (iRecordMethod != null && iRecordMethod.isEarphone()) {
                            return;
                        }
                    }
                    RecordMethodController entity2 = dialog.recordInfo;
                    if (entity2 != null) {
                        entity2.changeRecordMethod(IRecordMethod.Earphone.INSTANCE);
                    }
                    // With no controller, only the dialog records the earphone choice.
                    dialog.setRecordMethod(IRecordMethod.Earphone.INSTANCE);
                }
                return;
            }
            case 2: {
                int i = OfflineLanguageMoreDialog.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                // Dismisses synchronously, unlike the default case.
                dialog.dismiss();
                return;
            }
            default: {
                int i = OfflineLanguageMoreDialog.defaultIndex;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                // Each click starts its job on a new MainScope; dismissDialog receives the dialog
                // and the continuation.
                BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> DialogDismissCoroutineKt.dismissDialog(dialog, continuation));
                return;
            }
        }
    }
}
