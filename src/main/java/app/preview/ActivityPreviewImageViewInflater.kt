/*
 * Builds the view binding for the image preview screen by hand. It inflates the layout, finds each
 * required child by ID, and fails fast with the missing ID's resource name if any child is absent.
 * Because the object is a function from LayoutInflater to the binding, it can be passed wherever
 * such an inflater function is expected.
 */
package app.preview

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityPreviewImageViewBinding
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar

object ActivityPreviewImageViewInflater : (LayoutInflater) -> ActivityPreviewImageViewBinding  {

    override fun invoke(inflater: LayoutInflater): ActivityPreviewImageViewBinding {
        // The root is inflated detached, with no parent to supply layout params, so attaching it
        // is left to whoever uses the binding.
        val root = inflater.inflate(R.layout.activity_preview_image_view, null, false)

        val deleteView = ViewBindings.findChildViewById<ImageView>(root, R.id.activity_preview_image_delete)
            ?: return root.let {
                val id = R.id.activity_preview_image_delete
                val resName = it.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resName")
            }

        val indicator = ViewBindings.findChildViewById<View>(root, R.id.indicator)
            ?: return root.let {
                val id = R.id.indicator
                val resName = it.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resName")
            }

        val titleView = ViewBindings.findChildViewById<DbTextView>(root, R.id.text_view_toolbar_title)
            ?: return root.let {
                val id = R.id.text_view_toolbar_title
                val resName = it.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resName")
            }

        val toolbar = ViewBindings.findChildViewById<TransaientToolbar>(root, R.id.toolbar)
            ?: return root.let {
                val id = R.id.toolbar
                val resName = it.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resName")
            }

        val viewPager = ViewBindings.findChildViewById<ViewPager2>(root, R.id.viewPager)
            ?: return root.let {
                val id = R.id.viewPager
                val resName = it.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resName")
            }

        // The layout's root element must be a FrameLayout, or this cast throws ClassCastException
        // after every child lookup has already succeeded.
        return ActivityPreviewImageViewBinding((root as FrameLayout), deleteView, indicator, titleView, toolbar, viewPager)
    }
}
