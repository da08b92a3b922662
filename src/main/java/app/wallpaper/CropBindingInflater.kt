/*
 * Inflates the crop layout and builds its binding by looking up each required child by ID in a
 * fixed order, stopping at the first one not found. The variable id always holds the ID last
 * looked up, so the failure path can name the missing view.
 */
package app.wallpaper

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityCropBinding
import com.galtavo.transaient.ui.device.set.wallpapers.CropImageView
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout

/**
 * 裁剪页面布局绑定，缺少必需子视图时抛出异常
 */
object CropBindingInflater : (LayoutInflater) -> ActivityCropBinding {
    override fun invoke(p0: LayoutInflater): ActivityCropBinding {
        // Inflated with no parent and without attaching, so no container supplies layout params
        // for the root.
        val rootView: View = p0.inflate(R.layout.activity_crop, null, false)
        var id = R.id.activity_crop_iv
        val activityCropIv = ViewBindings.findChildViewById<CropImageView>(rootView, id)
        if (activityCropIv != null) {
            id = R.id.btn_cancel
            val btnCancel = ViewBindings.findChildViewById<DbImageView>(rootView, id)
            if (btnCancel != null) {
                id = R.id.btn_confirm
                val btnConfirm = ViewBindings.findChildViewById<DbImageView>(rootView, id)
                if (btnConfirm != null) {
                    // Both rotate buttons must exist, but they are only checked and are not passed
                    // into the binding.
                    id = R.id.btn_rotate_left
                    if (ViewBindings.findChildViewById<DbImageView>(rootView, id) != null) {
                        id = R.id.btn_rotate_right
                        if (ViewBindings.findChildViewById<DbImageView>(rootView, id) != null) {
                            return ActivityCropBinding(
                                rootView as DbLinerLayout,
                                activityCropIv,
                                btnCancel,
                                btnConfirm
                            )
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. For example, if btn_confirm is absent, id is
        // still R.id.btn_confirm here.
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
