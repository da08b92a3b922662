/*
 * Inflates activity_updates_source and wraps it in its binding after confirming that six child
 * views exist, starting with the cancel and confirm buttons. Lookups run in a fixed order inside a
 * single-pass labelled block; a null result jumps out to the throw, which names the missing view
 * through the id variable, while a complete pass returns the binding.
 */
package app.updates

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityUpdatesSourceBinding
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView

class UpdatesSourceBindingInflater : (LayoutInflater) -> ActivityUpdatesSourceBinding {
    override fun invoke(inflater: LayoutInflater): ActivityUpdatesSourceBinding {
        // With no parent given, inflate returns the layout's own root view, which becomes the
        // binding root.
        val root = inflater.inflate(R.layout.activity_updates_source, null, false)
        var id: Int
        rootBlock@ do {
            id = R.id.btn_update_cancel
            val item0 = ViewBindings.findChildViewById<DbTextView>(root, id)
            if (item0 == null) break@rootBlock
            id = R.id.btn_update_confirm
            val item1 = ViewBindings.findChildViewById<DbTextView>(root, id)
            if (item1 == null) break@rootBlock
            id = R.id.container_button_layout
            val item2 = ViewBindings.findChildViewById<LinearLayout>(root, id)
            if (item2 == null) break@rootBlock
            id = R.id.container_update_layout
            val item3 = ViewBindings.findChildViewById<DbLinerLayout>(root, id)
            if (item3 == null) break@rootBlock
            id = R.id.tv_update_content
            val item4 = ViewBindings.findChildViewById<DbTextView>(root, id)
            if (item4 == null) break@rootBlock
            id = R.id.tv_update_title
            val item5 = ViewBindings.findChildViewById<DbTextView>(root, id)
            if (item5 == null) break@rootBlock
            // The root must be a FrameLayout, or this cast throws; the binding is built from root
            // and the two buttons.
            return ActivityUpdatesSourceBinding(root as FrameLayout, item0, item1
            )
        } while(false)
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
    }

    companion object {
        /**
         * Shared instance; invoke holds no state, so one instance serves every call.
         */
        public val INFLATER: UpdatesSourceBindingInflater = UpdatesSourceBindingInflater()
    }
}
