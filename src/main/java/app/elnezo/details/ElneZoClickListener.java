/*
 * Click handler for the details screen that opens one of two popup dialogs depending on kind. Kind
 * 0 opens the operate dialog anchored to the clicked view; any other kind opens the label dialog
 * for the current note, anchored through the activity. Both dialogs are placed by a
 * DialogPositionListener whose kind matches the cast it performs.
 */
package app.elnezo.details;

import android.view.View;

import com.talrefen.base.R;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity;
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsRequest;
import com.galtavo.transaient.ui.flash_record.details.dialog.ElneZoOperateDialog;
import com.galtavo.transaient.ui.flash_record.details.dialog.LabelDialog;

public final class ElneZoClickListener implements View.OnClickListener {
    public final int kind;
    public final ElneZoDetailsActivity activity;

    public ElneZoClickListener(ElneZoDetailsActivity elneZoDetailsActivity, int i) {
        this.kind = i;
        this.activity = elneZoDetailsActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        ElneZoDetailsActivity elneZoDetailsActivity = this.activity;
        switch (i) {
            case 0:
                int checkField = ElneZoDetailsActivity.defaultValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(elneZoDetailsActivity, "this$0");
                ElneZoOperateDialog elneZoOperateDialog = new ElneZoOperateDialog(elneZoDetailsActivity, R.style.ViewerDialogBase);
                // Each of the five action slots gets an ActionLambda on the same activity, told
                // apart by index 0 through 4.
                elneZoOperateDialog.firstAction = new ActionLambda(elneZoDetailsActivity, 0);
                elneZoOperateDialog.secondAction = new ActionLambda(elneZoDetailsActivity, 1);
                elneZoOperateDialog.thirdAction = new ActionLambda(elneZoDetailsActivity, 2);
                elneZoOperateDialog.fourthAction = new ActionLambda(elneZoDetailsActivity, 3);
                elneZoOperateDialog.fifthAction = new ActionLambda(elneZoDetailsActivity, 4);
                // The show listener is set before show() so it fires for this showing; passing the
                // clicked view with kind 0 matches that listener's View cast.
                elneZoOperateDialog.setOnShowListener(new DialogPositionListener(elneZoOperateDialog, view, 0));
                elneZoOperateDialog.show();
                return;
            default:
                int checkField2 = ElneZoDetailsActivity.defaultValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(elneZoDetailsActivity, "this$0");
                // elneZoRequest must be initialized; otherwise an uninitialized-property exception
                // is thrown.
                ElneZoDetailsRequest elneZoDetailsRequest = elneZoDetailsActivity.elneZoRequest;
                if (elneZoDetailsRequest == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mElneZoRequest");
                    throw null;
                }
                NoteInfo noteInfo = elneZoDetailsRequest.noteInfo;
                // With no note loaded, the click does nothing.
                if (noteInfo != null) {
                    LabelDialog labelDialog = new LabelDialog(elneZoDetailsActivity, noteInfo);
                    // Kind 1 makes the listener use the activity's label view as the anchor.
                    labelDialog.setOnShowListener(new DialogPositionListener(labelDialog, elneZoDetailsActivity, 1));
                    labelDialog.show();
                    return;
                }
                return;
        }
    }
}
