/*
 * Inflates the view binding for a translation chat row, as a function value handed to
 * BaseDataBindItemBinder. Type 0 gives the left layout and any other type gives the right layout.
 * The companion keeps one shared instance of each.
 */
package app.translate.chat

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.galtavo.transaient.databinding.LayoutTranslateChatLeftBinding
import com.galtavo.transaient.databinding.LayoutTranslateChatRight3Binding

class TranslateChatBindingFactory(
    private val type: Int
) : Function2<LayoutInflater, ViewGroup, ViewBinding> {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        return when (type) {
            0 -> LayoutTranslateChatLeftBinding.inflate(inflater, parent, false)
            else -> LayoutTranslateChatRight3Binding.inflate(inflater, parent, false)
        }
    }

    companion object {
        val LEFT_FACTORY = TranslateChatBindingFactory(0)
        val RIGHT_FACTORY = TranslateChatBindingFactory(1)
    }
}
