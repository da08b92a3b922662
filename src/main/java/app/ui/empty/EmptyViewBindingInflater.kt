/*
 * Inflates fragment_empty without attaching it to the parent. It then checks that the
 * toolbar_status_login child exists before wrapping the root in FragmentEmptyBinding.
 */
package app.ui.empty

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentEmptyBinding
import com.galtavo.transaient.view.StatusBarToolbar

class EmptyViewBindingInflater : (LayoutInflater, ViewGroup?) -> FragmentEmptyBinding {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?): FragmentEmptyBinding {
        val view = inflater.inflate(R.layout.fragment_empty, parent, false)
        // A missing toolbar raises NullPointerException naming the resource, so no binding is
        // returned without it.
        if (ViewBindings.findChildViewById<StatusBarToolbar>(view, R.id.toolbar_status_login) == null) {
            val id = R.id.toolbar_status_login
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        } else {
            // The layout root must be a FrameLayout, or this cast throws.
            return FragmentEmptyBinding(view as FrameLayout)
        }
    }

    companion object {

        /**
         * This single stateless instance serves as the shared factory.
         */
        val FACTORY = EmptyViewBindingInflater()

    }
}
