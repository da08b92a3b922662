/*
 * Inflates the flexbox item layout without attaching it, because the RecyclerView attaches item
 * views itself. The shared instance serves as FlexboxItemBinder's binding factory.
 */
package app.hotword

import android.view.LayoutInflater
import android.view.ViewGroup
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutFlexboxItemBinding
import com.galtavo.transaient.ui.view.DbTextView

class FlexboxItemBindingFactory : (LayoutInflater, ViewGroup) -> LayoutFlexboxItemBinding {
    companion object {
        @JvmField
        val instance = FlexboxItemBindingFactory()
    }

    override fun invoke(inflater: LayoutInflater, root: ViewGroup): LayoutFlexboxItemBinding {
        val view = inflater.inflate(R.layout.layout_flexbox_item, root, false)
            ?: throw NullPointerException("rootView")
        // The item layout's root is itself the text view
        val rootView = view as DbTextView
        // The same view fills both the binding's root and its text field.
        val binding = LayoutFlexboxItemBinding(
            rootView, rootView
        )

        return binding
    }
}
