/*
 * Inflates the touch-control screen layout and confirms that each required child view exists
 * before building the binding. IDs are checked one after another in a fixed order, and the last ID
 * tried is kept in a variable so the failure path can name the view that was absent. Seven views
 * go into the binding. The toolbar and the four text views are only checked for presence and are
 * not kept. Callers use the object as a plain function from LayoutInflater to binding.
 */
package app.touchcontrol

import android.view.LayoutInflater
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.databinding.ActivityTouchControlBinding
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbNestedScrollView
import com.galtavo.transaient.ui.view.DbPAGView
import com.galtavo.transaient.ui.view.DbRecyclerView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar
import android.widget.TextView

/**
 * Being a function object lets this be passed anywhere a (LayoutInflater) ->
 * ActivityTouchControlBinding is expected, without a wrapper.
 */
object ActivityTouchControlBindingInflater : (LayoutInflater) -> ActivityTouchControlBinding {
    override fun invoke(inflater: LayoutInflater): ActivityTouchControlBinding {
        // With a null parent and attachToRoot false, the root is returned detached, so whoever
        // uses the binding must add the root to a window or parent itself.
        val root = inflater.inflate(com.galtavo.transaient.R.layout.activity_touch_control, null, false)
        // id is reassigned just before each lookup, so when a lookup returns null and control
        // drops out of the nested ifs, id still holds the ID of the view that was missing.
        var id = com.galtavo.transaient.R.id.iv_settings
        val ivSettings = ViewBindings.findChildViewById<DbImageView>(root, id)
        if (ivSettings != null) {
            id = com.galtavo.transaient.R.id.iv_touch_control
            val ivTouchControl = ViewBindings.findChildViewById<DbPAGView>(root, id)
            if (ivTouchControl != null) {
                id = com.galtavo.transaient.R.id.ll_call_settings
                val llCallSettings = ViewBindings.findChildViewById<DbRecyclerView>(root, id)
                if (llCallSettings != null) {
                    id = com.galtavo.transaient.R.id.ll_content
                    val llContent = ViewBindings.findChildViewById<DbLinerLayout>(root, id)
                    if (llContent != null) {
                        id = com.galtavo.transaient.R.id.ll_non_call_settings
                        val llNonCallSettings = ViewBindings.findChildViewById<DbRecyclerView>(root, id)
                        if (llNonCallSettings != null) {
                            id = com.galtavo.transaient.R.id.nested_scroll_view
                            val nestedScrollView = ViewBindings.findChildViewById<DbNestedScrollView>(root, id)
                            if (nestedScrollView != null) {
                                id = com.galtavo.transaient.R.id.toolbar_headset
                                // From here on the views are only required to exist; their
                                // references are discarded and not passed to the binding.
                                if (ViewBindings.findChildViewById<TransaientToolbar>(root, id) != null) {
                                    id = com.galtavo.transaient.R.id.tv_call_title
                                    if (ViewBindings.findChildViewById<TextView>(root, id) != null) {
                                        id = com.galtavo.transaient.R.id.tv_non_call_title
                                        if (ViewBindings.findChildViewById<TextView>(root, id) != null) {
                                            id = com.galtavo.transaient.R.id.tv_title
                                            if (ViewBindings.findChildViewById<DbTextView>(root, id) != null) {
                                                id = com.galtavo.transaient.R.id.tv_touch_description
                                                if (ViewBindings.findChildViewById<DbTextView>(root, id) != null) {
                                                    // The root is cast to DbLinerLayout, so a layout
                                                    // whose root is another type fails here with
                                                    // ClassCastException rather than the
                                                    // NullPointerException below.
                                                    return ActivityTouchControlBinding(
                                                        root as DbLinerLayout,
                                                        ivSettings,
                                                        ivTouchControl,
                                                        llCallSettings,
                                                        llContent,
                                                        llNonCallSettings,
                                                        nestedScrollView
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
        // getResourceName turns the numeric ID into its package:type/name form; for example, a
        // missing title gives a name ending in id/tv_title, which is appended to the message.
        val missingId = root.resources.getResourceName(id)
        // Any missing view, whichever it is, surfaces as a NullPointerException carrying that
        // resource name.
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}
