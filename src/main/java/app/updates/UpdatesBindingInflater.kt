/*
 * Builds the update-screen binding from activity_updates: it inflates the layout, then checks
 * eight child views by id one after another, from the cancel button to the progress bar. A
 * labelled do-while(false) block runs exactly once; any null lookup breaks to the throw below, and
 * only a full pass reaches the return. Because id is reassigned before each lookup, the exception
 * message carries the resource name of the first view that is absent.
 */
package app.updates

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityUpdatesBinding
import com.galtavo.transaient.ui.view.DbConstraintLayout
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView

class UpdatesBindingInflater : (LayoutInflater) -> ActivityUpdatesBinding {
    override fun invoke(inflater: LayoutInflater): ActivityUpdatesBinding {
        val root = inflater.inflate(R.layout.activity_updates, null, false)
        var id: Int
        // The loop never repeats: while(false) ends it after one pass, so break@rootBlock is the
        // only way to reach the throw.
        rootBlock@ do {
            id = R.id.btn_update_cancel
            val item0 = ViewBindings.findChildViewById<DbTextView>(root, id)
            if (item0 == null) break@rootBlock
            id = R.id.btn_update_confirm
            val item1 = ViewBindings.findChildViewById<DbTextView>(root, id)
            if (item1 == null) break@rootBlock
            id = R.id.container_button_layout
            val item2 = ViewBindings.findChildViewById<DbConstraintLayout>(root, id)
            if (item2 == null) break@rootBlock
            id = R.id.container_update_layout
            val item3 = ViewBindings.findChildViewById<DbLinerLayout>(root, id)
            if (item3 == null) break@rootBlock
            id = R.id.scv
            val item4 = ViewBindings.findChildViewById<NestedScrollView>(root, id)
            if (item4 == null) break@rootBlock
            id = R.id.tv_update_content
            val item5 = ViewBindings.findChildViewById<DbTextView>(root, id)
            if (item5 == null) break@rootBlock
            id = R.id.tv_update_title
            val item6 = ViewBindings.findChildViewById<DbTextView>(root, id)
            if (item6 == null) break@rootBlock
            id = R.id.updates_progress_bar
            val item7 = ViewBindings.findChildViewById<ProgressBar>(root, id)
            if (item7 == null) break@rootBlock
            // Casting root to FrameLayout requires the layout's top element to be one; the views
            // are passed in the binding constructor's parameter order.
            return ActivityUpdatesBinding(root as FrameLayout, item0, item1,
                    item4, item5, item6, item7)
        } while(false)
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
    }

    companion object {
        /**
         * Stateless singleton that callers can pass wherever a function from LayoutInflater to
         * this binding is expected.
         */
        public val INFLATER: UpdatesBindingInflater = UpdatesBindingInflater()
    }
}
