/*
 * Configures how one picture item is shown, and the mode decides what the single argument is. Any
 * mode other than 0 or 1 adds an image view as the first child of a picture state view, sizes it
 * to fill that view, and configures it with mode 1. Mode 1 sets the scale type, loads the image
 * using options filled by mode 0, tags the view with the item and adds a throttled click listener.
 * Mode 0 fills the image request options.
 */
package app.chat.ui

import android.widget.FrameLayout
import android.widget.ImageView
import app.image.ImageFileSource
import app.image.ImageRequestOptions
import app.image.ImageUtilsKt.createErrorDrawable
import app.image.ImageUtilsKt.createFallbackDrawable
import app.image.ImageUtilsKt.loadImageFromSource
import app.insets.addDbImageViewFirst
import app.insets.ViewExtensions.setFrameLayoutParams
import app.insets.setFrameLayoutParams
import app.insets.ViewExtensions.setThrottledClickListener
import app.insets.setThrottledClickListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R
import com.galtavo.transaient.ui.chat.bean.PictureItem
import com.galtavo.transaient.ui.chat.chat.view.AiChatPictureStateView
import com.galtavo.transaient.ui.view.DbImageView

class PictureImageConfigurer(private val mode: Int, private val item: PictureItem) :
    (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (mode) {
            0 -> {
                val imageRequestWrapper = p1 as ImageRequestOptions
                // A network picture passes its path straight through as the placeholder. A local
                // picture is wrapped in a file source, using an empty path when the path is null,
                // and is also center-cropped.
                if (item.isNetworkPicture) {
                    imageRequestWrapper.placeholder = item.path
                } else {
                    imageRequestWrapper.placeholder = ImageFileSource(item.path ?: "")
                    imageRequestWrapper.centerCrop = true
                }
                // Every size goes through pt2Px, so it follows the screen adaptation instead of
                // being a fixed pixel count.
                imageRequestWrapper.height = AdaptScreenUtils.pt2Px(84f.toFloat())
                imageRequestWrapper.radius = AdaptScreenUtils.pt2Px(84f.toFloat())
                imageRequestWrapper.error =
                    createFallbackDrawable(AdaptScreenUtils.pt2Px(16f.toFloat()))
                imageRequestWrapper.fallback =
                    createErrorDrawable(AdaptScreenUtils.pt2Px(16f.toFloat()))
                imageRequestWrapper.width = AdaptScreenUtils.pt2Px(16f.toFloat())
            }

            1 -> {
                val imageView = p1 as DbImageView
                imageView.scaleType = ImageView.ScaleType.FIT_XY
                imageView.loadImageFromSource(PictureImageConfigurer(0, item))
                // The view carries the item under note_update_id alongside the image.
                imageView.setTag(R.id.note_update_id, item)
                val clickListener = ImageClickListener(imageView, 0)
                // The click listener gets this view and mode 0, and is registered through the
                // throttled helper with 200L as its interval.
                imageView.setThrottledClickListener(200L, clickListener)
            }

            else -> {
                val errorLayout = p1 as AiChatPictureStateView
                val addImageView =
                    errorLayout.addDbImageViewFirst(PictureImageConfigurer(1, item))
                addImageView.setFrameLayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    null
                )
            }
        }
    }

}
