/*
 * Inflates the view binding for a language list row, with the layout chosen by the view type fixed
 * at construction. Each instance is a function from inflater and parent to a binding. The
 * companion keeps one shared instance per type for item binders such as NavigationLanguageBinder
 * to use.
 */
package app.language4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ItemLanguageVBinding
import com.galtavo.transaient.databinding.ItemMultipleLanguiageBinding
import com.galtavo.transaient.databinding.ItemNavigationLanguageViewBinding
import com.galtavo.transaient.databinding.ItemSupportLanguageVBinding
import com.galtavo.transaient.ui.view.DbRecyclerView
import com.galtavo.transaient.ui.view.DbTextView

class ItemBindingFactory(
    private val viewType: Int
) : (LayoutInflater, ViewGroup) -> ViewBinding {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        // Types 0 and 3 give the same binding, type 2 and the fallback build their bindings by
        // hand, and any other value, such as 4, gets the support layout.
        return when (viewType) {
            0 -> ItemLanguageVBinding.inflate(inflater, parent)
            1 -> ItemMultipleLanguiageBinding.inflate(inflater, parent)
            2 ->{
                // The row is inflated without being attached to the parent, and its root must be a
                // FrameLayout or the cast throws.
                val inflate: View? = inflater.inflate(R.layout.item_navigation_language_view, parent, false)
                if (inflate == null) {
                    throw NullPointerException("rootView")
                }
                 val binding= ItemNavigationLanguageViewBinding(inflate as FrameLayout)
                binding
            }

            3 ->  ItemLanguageVBinding.inflate(inflater, parent)
            else ->{
                val inflate: View = inflater.inflate(R.layout.item_support_language_v, parent, false)
                // id of the child view that is looked up, reported if it is missing
                var id = R.id.recyclerview
                // Children are looked up in turn, so id still names the recycler view if that is
                // missing, and names the title if only the title is missing.
                val recyclerview = ViewBindings.findChildViewById<DbRecyclerView>(inflate, id)
                if (recyclerview != null) {
                    id = R.id.title
                    val title = ViewBindings.findChildViewById<DbTextView>(inflate, id)
                    if (title != null) {
                        return ItemSupportLanguageVBinding(inflate as LinearLayout, recyclerview, title)
                    }
                }
                // The exception message names the first required child that was not found.
                val resourceName = inflate.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
        }
    }

    companion object {
        val languageInflater = ItemBindingFactory(0)
        val multipleInflater = ItemBindingFactory(1)
        val navigationInflater = ItemBindingFactory(2)
        val languageInflater2 = ItemBindingFactory(3)
        val supportInflater = ItemBindingFactory(4)
    }
}
