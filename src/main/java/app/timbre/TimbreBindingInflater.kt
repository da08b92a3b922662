package app.timbre

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityTimbreBinding
import com.galtavo.transaient.ui.view.DbRecyclerView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.StatusBarToolbar

/**
 * Inflates and binds [ActivityTimbreBinding].
 */
val timbreBindingInflater = TimbreBindingInflater()

 class TimbreBindingInflater :
    (LayoutInflater) -> ActivityTimbreBinding {

    /**
     * Inflates the timbre activity layout and binds its views.
     * @param inflater [LayoutInflater] for the view
     * @return [ActivityTimbreBinding] the result binding of the view
     * @throws NullPointerException if a required child view is missing
     */
    override fun invoke(inflater: LayoutInflater): ActivityTimbreBinding {
        // Inflated with no parent, so layout params declared on the root element are not applied.
        val view = inflater.inflate(R.layout.activity_timbre, null, false)
        // 记录当前查找的 id，缺失时用于报错
        var id = R.id.activity_timbre_cancel_tv
        // id is updated before each lookup, so the exception below names the first missing view.
        val cancelTv: DbTextView? = ViewBindings.findChildViewById(view, id)
        if (cancelTv != null) {
            id = R.id.dialog_language_recycler_view
            val recyclerView: DbRecyclerView? = ViewBindings.findChildViewById(view, id)
            if (recyclerView != null) {
                id = R.id.text_view_toolbar_title
                // Title and toolbar must exist too, although only the cancel view and list are
                // passed to the binding.
                if (ViewBindings.findChildViewById<DbTextView>(view, id) != null) {
                    id = R.id.toolbar
                    if (ViewBindings.findChildViewById<StatusBarToolbar>(view, id) != null) {
                        // The layout root must be a LinearLayout, otherwise this cast throws
                        // ClassCastException.
                        return ActivityTimbreBinding(view as LinearLayout, cancelTv, recyclerView)
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
