/*
 * Handles two kinds of click in PreviewImageViewActivity, chosen by the id passed at construction.
 * Id 0 opens a DeleteConfirmDialog whose confirm action is an ActionLambda bound to the activity.
 * Any other id flips the activity's firstSelect flag and shows or hides the toolbar to match. The
 * flag lives on the activity, so every listener sharing that activity sees the same state.
 */
package app.preview;

import android.view.View;

import app.insets.ViewExtensions;
import app.lambda.ActionLambda;
import app.reflect.CompatUtils;

import com.galtavo.string.R;
import com.galtavo.transaient.databinding.ActivityPreviewImageViewBinding;
import com.galtavo.transaient.ui.dialog.DeleteConfirmDialog;
import com.galtavo.transaient.ui.flash_record.preview.PreviewImageViewActivity;

public final class PreviewClickListener implements View.OnClickListener {
    public final int id;

    public final PreviewImageViewActivity activity;

    @Override
    public final void onClick(View view) {
        PreviewImageViewActivity activity = this.activity;
        switch (this.id) {
            case 0:
                int i2 = PreviewImageViewActivity.INITIAL_INDEX;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // The message text comes from a string resource, and the third argument is an
                // empty string.
                new DeleteConfirmDialog(activity, CompatUtils.getStringRes(R.string.are_you_sure_you_want_to_delete_this_image_a2e2dd), "", (kotlin.jvm.functions.Function1) new ActionLambda(activity, 15)).show();
                return;
            default:
                // Toggles between the immersive view and the view with its overlay controls.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                // The flag is flipped first, so its new value picks the branch. True sets
                // visibility flags 1792 and shows the toolbar; false sets 3846 and hides it.
                activity.firstSelect = !activity.firstSelect;
                if (activity.firstSelect) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(1792);
                    ViewExtensions.showView(((ActivityPreviewImageViewBinding) activity.getBinding()).toolbar);
                    return;
                }
                activity.getWindow().getDecorView().setSystemUiVisibility(3846);
                ViewExtensions.hideView(((ActivityPreviewImageViewBinding) activity.getBinding()).toolbar);
                return;
        }
    }

    public PreviewClickListener(int id, PreviewImageViewActivity previewImageViewActivity) {
        this.id = id;
        this.activity = previewImageViewActivity;
    }
}
