/*
 * When a dialog first appears, sizes its panel to a fixed 200pt width and places it just under an
 * anchor view, with the panel's right edge lined up with the anchor's right edge. The constructor
 * stores the dialog, the anchor and a kind. onShow casts both to the types that kind requires, so
 * a mismatched pair fails with ClassCastException at show time. Nothing is shared between
 * instances.
 */
package app.elnezo.details;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.galtavo.transaient.databinding.ActivityElneZoDeatilsBinding;
import com.galtavo.transaient.databinding.DialogElneZoOperateBinding;
import com.galtavo.transaient.databinding.DialogLablelBinding;
import com.galtavo.transaient.ui.base.BaseDialog;
import com.galtavo.transaient.ui.flash_record.details.ElneZoDetailsActivity;
import com.galtavo.transaient.ui.flash_record.details.dialog.ElneZoOperateDialog;
import com.galtavo.transaient.ui.flash_record.details.dialog.LabelDialog;

/**
 * Places a dialog's content once the dialog is shown. When kind is 0, it expects a
 * ElneZoOperateDialog anchored to a View. Any other value expects a LabelDialog anchored to
 * the activity.
 */
public final class DialogPositionListener implements DialogInterface.OnShowListener {
    public final BaseDialog dialog;
    /**
     * Typed as KeyEvent.Callback so one field can hold either a View or the activity, both of
     * which implement that interface.
     */
    public final KeyEvent.Callback anchor;
    public final int kind;

    public DialogPositionListener(BaseDialog baseDialog, KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.dialog = baseDialog;
        this.anchor = callback;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        int i = this.kind;
        KeyEvent.Callback callback = this.anchor;
        BaseDialog baseDialog = this.dialog;
        switch (i) {
            case 0:
                ElneZoOperateDialog elneZoOperateDialog = (ElneZoOperateDialog) baseDialog;
                View view = (View) callback;
                int checkField = ElneZoDetailsActivity.defaultValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(elneZoOperateDialog, "$this_apply");
                kotlin.jvm.internal.Intrinsics.checkNotNull(view);
                int[] iArr = new int[2];
                // Fills iArr with the anchor's screen x and y, which are then used directly as
                // margins inside the dialog's layout.
                view.getLocationOnScreen(iArr);
                // Place the panel below the anchor, shifted left by its width.
                int leftMargin = view.getWidth() + (iArr[0] - AdaptScreenUtils.pt2Px(200.0f));
                int height = view.getHeight() + iArr[1];
                int widthPixels = elneZoOperateDialog.getContext().getResources().getDisplayMetrics().widthPixels;
                DialogElneZoOperateBinding dialogElneZoOperateBinding = elneZoOperateDialog.binding;
                // binding must already be set when the dialog is shown; otherwise an
                // uninitialized-property exception is thrown.
                if (dialogElneZoOperateBinding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Width is 200pt in pixels, the same value subtracted above; -2 is WRAP_CONTENT,
                // so height follows the content.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AdaptScreenUtils.pt2Px(200.0f), -2);
                layoutParams.leftMargin = leftMargin;
                layoutParams.topMargin = height;
                dialogElneZoOperateBinding.contentLayout.setLayoutParams(layoutParams);
                return;
            default:
                LabelDialog labelDialog = (LabelDialog) baseDialog;
                ElneZoDetailsActivity elneZoDetailsActivity = (ElneZoDetailsActivity) callback;
                int checkField2 = ElneZoDetailsActivity.defaultValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(labelDialog, "$this_apply");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(elneZoDetailsActivity, "this$0");
                // Attaches the selection callback at show time, passing both the activity and this
                // dialog to it.
                labelDialog.callback = new LabelSelectLambda(elneZoDetailsActivity, labelDialog);
                // This branch anchors to the activity's label view from its binding rather than to
                // a passed view, using the same right-aligned math as kind 0.
                View view2 = ((ActivityElneZoDeatilsBinding) elneZoDetailsActivity.getBinding()).activityElneZoDeatilsLabelView;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view2, "activityElneZoDeatilsLabelView");
                int[] iArr2 = new int[2];
                view2.getLocationOnScreen(iArr2);
                int width2 = view2.getWidth() + (iArr2[0] - AdaptScreenUtils.pt2Px(200.0f));
                int height2 = view2.getHeight() + iArr2[1];
                int widthPixels2 = labelDialog.getContext().getResources().getDisplayMetrics().widthPixels;
                DialogLablelBinding dialogLablelBinding = labelDialog.binding;
                if (dialogLablelBinding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(AdaptScreenUtils.pt2Px(200.0f), -2);
                layoutParams2.leftMargin = width2;
                layoutParams2.topMargin = height2;
                // Here the layout params go on the recyclerView rather than on a contentLayout.
                dialogLablelBinding.recyclerView.setLayoutParams(layoutParams2);
                return;
        }
    }
}
