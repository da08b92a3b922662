/*
 * Builds the settings-screen binding by inflating activity_set and looking up each required child
 * view by id in a fixed order. A labelled do-while(false) block runs once and serves as an early
 * exit: the first lookup that returns null breaks out to the throw, and if all succeed the binding
 * is returned from inside the block. The id variable always holds the id last checked, so the
 * error names the first missing view.
 */
package app.feedback

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivitySetBinding
import com.galtavo.transaient.ui.set.view.SetItemView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar

class SetActivityBindingInflater : (LayoutInflater) -> ActivitySetBinding {
    override fun invoke(inflater: LayoutInflater): ActivitySetBinding {
        // Inflated with no parent and not attached, so the caller decides where the root view
        // goes.
        val root = inflater.inflate(R.layout.activity_set, null, false)
        var id: Int
        rootBlock@ do {
            id = R.id.item_view_email_address
            val item0 = ViewBindings.findChildViewById<SetItemView>(root, id)
            if (item0 == null) break@rootBlock
            id = R.id.item_view_logout_account
            val item1 = ViewBindings.findChildViewById<SetItemView>(root, id)
            if (item1 == null) break@rootBlock
            id = R.id.item_view_logout_logout
            val item2 = ViewBindings.findChildViewById<DbTextView>(root, id)
            if (item2 == null) break@rootBlock
            id = R.id.item_view_phone_number
            val item3 = ViewBindings.findChildViewById<SetItemView>(root, id)
            if (item3 == null) break@rootBlock
            id = R.id.text_view_toolbar_title
            val item4 = ViewBindings.findChildViewById<DbTextView>(root, id)
            if (item4 == null) break@rootBlock
            id = R.id.toolbar
            val item5 = ViewBindings.findChildViewById<TransaientToolbar>(root, id)
            if (item5 == null) break@rootBlock
            // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
            return ActivitySetBinding(root as LinearLayout, item0,
                    item1, item2, item3, item5)
        } while(false)
        throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
    }

    companion object {
        /**
         * One shared instance, reusable because invoke keeps no state between calls.
         */
        public val INFLATER: SetActivityBindingInflater = SetActivityBindingInflater()
    }
}
