/*
 * Inflates the image activity layout without a parent and wraps its FrameLayout root and required
 * image view in an ActivityImageBinding.
 */
package image.ui

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityImageBinding

internal object ImageBindingInflater : (LayoutInflater) -> ActivityImageBinding {
    override fun invoke(p0: LayoutInflater): ActivityImageBinding {
        val view = p0.inflate(R.layout.activity_image, null, false)
        val imageViewId = R.id.activity_image_iv
        val imageView = ViewBindings.findChildViewById<ImageView>(view, imageViewId)
        // If the image view is missing, the thrown message carries the full resource name of the
        // ID.
        if (imageView == null) {
            val resourceName = view.resources.getResourceName(imageViewId)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
        // If the layout root is not a FrameLayout, this cast throws ClassCastException.
        return ActivityImageBinding(view as FrameLayout, imageView)
    }
}
