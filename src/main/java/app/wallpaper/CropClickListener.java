/*
 * Routes clicks on a crop screen to one of two actions, picked by the integer given at
 * construction, so a single listener class can be attached to several buttons with different
 * codes.
 */
package app.wallpaper;

import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.galtavo.transaient.databinding.ActivityCropBinding;
import com.galtavo.transaient.ui.device.set.wallpapers.CropActivity;

public final class CropClickListener implements View.OnClickListener {
    /**
     * Action selector read on every click; only 0 is special, so codes such as 1, 2 or a negative
     * value all save the crop.
     */
    public final int firstButton;
    public final CropActivity paramCallable;

    public CropClickListener(CropActivity cropActivity, int i) {
        this.firstButton = i;
        this.paramCallable = cropActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.firstButton;
        CropActivity cropActivity = this.paramCallable;
        // 0 clears the path and closes the screen, any other value saves the crop into the external cache dir
        switch (i) {
            case 0:
                int defaultCode = CropActivity.defaultCode;
                // Throws a NullPointerException naming this$0 if the listener was built with a
                // null activity, before any state is touched.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cropActivity, "this$0");
                cropActivity.filePath = "";
                cropActivity.finish();
                return;
            default:
                int code = CropActivity.defaultCode;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cropActivity, "this$0");
                ((ActivityCropBinding) cropActivity.getBinding()).cropImageView.saveCrop(Utils.getApp().getExternalCacheDir());
                return;
        }
    }
}
