/*
 * Binds a plain string item to the navigation language row that
 * ItemBindingFactory.navigationInflater builds, writing the text into the first child of the
 * FrameLayout root.
 */
package app.language4

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtavo.transaient.databinding.ItemNavigationLanguageViewBinding
import com.galtavo.transaient.ui.base.BaseDataBindItemBinder
import com.galtavo.transaient.ui.base.BaseDataBindViewHolder

class NavigationLanguageBinder : BaseDataBindItemBinder(ItemBindingFactory.navigationInflater) {

    /**
     * No setup is done per holder, and all work happens at bind time.
     */
    override fun initHolder(holder: BaseDataBindViewHolder<*>) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val holder1 = holder as BaseDataBindViewHolder<*>
        // Items routed to this binder must be Strings, and the first child must be a TextView, or
        // a cast throws.
        val text = item as String
        ((holder1.binding as ItemNavigationLanguageViewBinding).root.getChildAt(0) as TextView).text = text
    }
}
