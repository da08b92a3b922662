/*
 * One click listener class serves three buttons of the edit dialog, and the index given at
 * construction picks the action. Index 0 only closes the dialog. Index 1 passes the dialog's data
 * to its edit callback. Any other index passes the data to its delete callback. Every path ends by
 * dismissing the dialog.
 */
package app.elnezo.edit;

import android.view.View;

import com.galtavo.transaient.ui.flash_record.home.dialog.EditElneZoDialog;

import kotlin.jvm.internal.Intrinsics;

public final class EditDialogButtonListener
    implements View.OnClickListener {

    public final int index;

    public final EditElneZoDialog dialog;

    public EditDialogButtonListener(EditElneZoDialog editElneZoDialog, int index) {
        this.index = index;
        this.dialog = editElneZoDialog;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        EditElneZoDialog editElneZoDialog = this.dialog;
        switch (index) {
            case 0:
                int defaultFlag = EditElneZoDialog.defaultFlag;
                Intrinsics.checkNotNullParameter(editElneZoDialog, "this$0");
                editElneZoDialog.dismiss();
                return;
            case 1:
                int defaultFlag2 = EditElneZoDialog.defaultFlag;
                Intrinsics.checkNotNullParameter(editElneZoDialog, "this$0");
                // The callback runs before dismiss, so it receives the data while the dialog is
                // still showing.
                editElneZoDialog.onEditCallback.invoke(editElneZoDialog.data);
                editElneZoDialog.dismiss();
                return;
            // Every index other than 0 and 1, for example 2 or -1, ends up here and triggers
            // delete.
            default:
                int defaultFlag3 = EditElneZoDialog.defaultFlag;
                Intrinsics.checkNotNullParameter(editElneZoDialog, "this$0");
                editElneZoDialog.onDeleteCallback.invoke(editElneZoDialog.data);
                editElneZoDialog.dismiss();
                return;
        }
    }
}
