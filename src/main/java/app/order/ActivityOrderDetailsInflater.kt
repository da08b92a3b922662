/*
 * Inflates the order details layout and builds its view binding by looking up each required child
 * view in turn. The lookups are nested, so the first missing view stops the chain. Its ID is still
 * held in i, and it is turned into a resource name for the thrown exception. When every view is
 * found, the root is cast to LinearLayout and passed to the binding together with the container,
 * the delete button and the text view.
 */
package app.order

import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.viewbinding.ViewBindings

import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityOrderDetailsBinding
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar

object ActivityOrderDetailsInflater : (LayoutInflater) -> ActivityOrderDetailsBinding {
    override fun invoke(layoutInflater: LayoutInflater): ActivityOrderDetailsBinding {
        // Inflated with no parent and not attached, so the returned view is the layout's own root.
        val rootView = layoutInflater.inflate(R.layout.activity_order_details, null, false)
        // Before each lookup, i is set to the ID being searched. The error message therefore names
        // whichever view was not found, for example the toolbar ID when only that one is absent.
        var i = R.id.activity_order_details_container
        val activityOrderDetailsContainer = ViewBindings.findChildViewById<FrameLayout>(rootView, i)
        if (activityOrderDetailsContainer != null) {
            i = R.id.activity_order_details_delete
            val activityOrderDetailsDelete = ViewBindings.findChildViewById<Button>(rootView, i)
            if (activityOrderDetailsDelete != null) {
                i = R.id.activity_order_details_tv
                val activityOrderDetailsTv = ViewBindings.findChildViewById<DbTextView>(rootView, i)
                if (activityOrderDetailsTv != null) {
                    i = R.id.toolbar
                    val transaientToolbar = ViewBindings.findChildViewById<TransaientToolbar>(rootView, i)
                    if (transaientToolbar != null) {
                        return ActivityOrderDetailsBinding(
                            rootView as LinearLayout,
                            activityOrderDetailsContainer,
                            activityOrderDetailsDelete,
                            activityOrderDetailsTv
                        )
                    }
                }
            }
        }
        // Reached only when some lookup returned null. The ID is converted to its full resource
        // name so the message identifies the view.
        val resourceName = rootView.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }
}
