/*
 * Inflates the customizable-wallpapers layout and builds its binding from twelve required
 * children, looked up by ID one after another. Each successful lookup nests the next, so the first
 * null ends the chain, and control falls through to the exception at the bottom with id naming
 * that view. Three of the required views (preview_ll, toolbar_headset, tv_title) are checked for
 * presence only and are not kept in the binding.
 */
package app.wallpaper

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityCustomizableWallpapersBinding
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar
import io.alterac.blurkit.BlurLayout

/**
 * 自定义壁纸页面布局绑定，缺少必需子视图时抛出异常
 */
object CustomizableBindingInflater : (LayoutInflater) -> ActivityCustomizableWallpapersBinding {
    override fun invoke(p0: LayoutInflater): ActivityCustomizableWallpapersBinding {
        // The root is inflated without a parent and without attaching; it is later cast to
        // DbLinerLayout for the binding.
        val rootView: View = p0.inflate(R.layout.activity_customizable_wallpapers, null, false)
        // id is reassigned before every lookup so that, on failure, it still holds the ID that was
        // not found.
        var id = R.id.activity_customizable_preview_iv
        val previewIv = ViewBindings.findChildViewById<DbImageView>(rootView, id)
        if (previewIv != null) {
            id = R.id.activity_customizable_preview_ll
            // Only presence is checked here; this view is not passed to the binding.
            if (ViewBindings.findChildViewById<DbFrameLayout>(rootView, id) != null) {
                id = R.id.activity_customizable_preview_refresh_iv
                val previewRefreshIv = ViewBindings.findChildViewById<DbImageView>(rootView, id)
                if (previewRefreshIv != null) {
                    id = R.id.activity_customizable_preview_refresh_tv
                    // Looked up as a plain TextView, while the other text views in this layout are
                    // typed as DbTextView.
                    val previewRefreshTv = ViewBindings.findChildViewById<TextView>(rootView, id)
                    if (previewRefreshTv != null) {
                        id = R.id.activity_customizable_wallpapers_1
                        val wallpapers1 = ViewBindings.findChildViewById<DbLinerLayout>(rootView, id)
                        if (wallpapers1 != null) {
                            id = R.id.activity_customizable_wallpapers_2
                            val wallpapers2 = ViewBindings.findChildViewById<FrameLayout>(rootView, id)
                            if (wallpapers2 != null) {
                                id = R.id.activity_customizable_wallpapers_blur
                                // Typed as BlurLayout from the blurkit library; the binding
                                // receives it with that type.
                                val wallpapersBlur = ViewBindings.findChildViewById<BlurLayout>(rootView, id)
                                if (wallpapersBlur != null) {
                                    id = R.id.iv_custom_image
                                    val ivCustomImage = ViewBindings.findChildViewById<DbImageView>(rootView, id)
                                    if (ivCustomImage != null) {
                                        id = R.id.iv_device_preview
                                        val ivDevicePreview =
                                            ViewBindings.findChildViewById<DbImageView>(rootView, id)
                                        if (ivDevicePreview != null) {
                                            id = R.id.nsv_new_devices_tv
                                            val nsvNewDevicesTv =
                                                ViewBindings.findChildViewById<DbTextView>(rootView, id)
                                            if (nsvNewDevicesTv != null) {
                                                id = R.id.toolbar_headset
                                                // toolbar_headset and tv_title below must exist, but
                                                // neither is stored in the binding.
                                                if (ViewBindings.findChildViewById<TransaientToolbar>(rootView, id) != null) {
                                                    id = R.id.tv_title
                                                    if (ViewBindings.findChildViewById<DbTextView>(rootView, id) != null) {
                                                        // Arguments are positional, so their order must
                                                        // match the binding constructor. If the layout root
                                                        // is not a DbLinerLayout, the cast throws
                                                        // ClassCastException instead of the exception below.
                                                        return ActivityCustomizableWallpapersBinding(
                                                            rootView as DbLinerLayout,
                                                            previewIv,
                                                            previewRefreshIv,
                                                            previewRefreshTv,
                                                            wallpapers1,
                                                            wallpapers2,
                                                            wallpapersBlur,
                                                            ivCustomImage,
                                                            ivDevicePreview,
                                                            nsvNewDevicesTv
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if iv_device_preview is absent, every earlier lookup succeeded and id
        // equals R.id.iv_device_preview. getResourceName then gives that ID in package:type/entry
        // form for the message.
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
