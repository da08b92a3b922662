/*
 * Inflates the offline manager layout and builds its binding by hand. It checks that four child
 * views exist, in order: the recycler view, the toolbar, the description and the title. If one is
 * missing, it throws an error that names that view's resource.
 */
package app.viewmodel

import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityOfflineManagerBinding
import com.galtavo.transaient.ui.view.DbRecyclerView
import com.galtavo.transaient.view.TransaientToolbar

// Inflates the layout and checks every required child view; throws with the id of the first one missing.
internal val OfflineManagerBindingInflater: (LayoutInflater) -> ActivityOfflineManagerBinding
    get() = bind@{ layoutInflater ->
        val view = layoutInflater.inflate(R.layout.activity_offline_manager, null, false)
        // missingId always holds the id being checked, so when a check fails it names the view
        // that is absent.
        var missingId = R.id.rv_offline_packages
        val rvOfflinePackages = ViewBindings.findChildViewById<DbRecyclerView>(view, missingId)
        if (rvOfflinePackages != null) {
            missingId = R.id.toolbar
            if (ViewBindings.findChildViewById<TransaientToolbar>(view, missingId) != null) {
                missingId = R.id.tv_description
                if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
                    missingId = R.id.tv_title
                    if (ViewBindings.findChildViewById<TextView>(view, missingId) != null) {
                        // Only the root and the recycler view go into the binding; the other three
                        // are checked but not kept.
                        return@bind ActivityOfflineManagerBinding(view as ConstraintLayout, rvOfflinePackages)
                    }
                }
            }
        }
        // For example, if only the toolbar is missing, the message holds the resource name of
        // R.id.toolbar.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
