/*
 * Inflates the input/output switch layout and builds its binding. It first checks that both the
 * recycler view and the toolbar children exist. A shared instance is exposed as a function from
 * LayoutInflater to the binding.
 */
package app.debug.logcat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityInputOutputSwitchBinding
import com.galtavo.transaient.ui.test.AudioRecyclerView
import com.galtavo.transaient.view.TransaientToolbar

class ActivityInputOutputSwitchBindingInflater : (LayoutInflater) -> ActivityInputOutputSwitchBinding {
    override fun invoke(inflater: LayoutInflater): ActivityInputOutputSwitchBinding {
        // The layout is inflated with no parent and is not attached, so the root gets no layout
        // params from a container.
        val view = inflater.inflate(R.layout.activity_input_output_switch, null as ViewGroup?, false)
        // i holds the ID currently being looked up, so the exception below names whichever child
        // was missing first.
        var i = R.id.recyclerview
        val recyclerView = ViewBindings.findChildViewById<View>(view, i) as AudioRecyclerView?
        if (recyclerView != null) {
            i = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<View>(view, i) as TransaientToolbar?
            if (toolbar != null) {
                // Only the root and the recycler view are passed in; the toolbar lookup only
                // checks that it is present.
                return ActivityInputOutputSwitchBinding(view as LinearLayout, recyclerView)
            }
        }
        val resourceName = view.getResources().getResourceName(i)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        @JvmField
        val bindingInflater: ActivityInputOutputSwitchBindingInflater = ActivityInputOutputSwitchBindingInflater()
    }
}
