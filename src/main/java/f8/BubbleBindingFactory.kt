/*
 * Inflates one of two chat-bubble layouts and wraps it in its generated view binding, after first
 * checking that every view the binding depends on is present. Each instance is a function from
 * (LayoutInflater, ViewGroup) to ViewBinding, so LEFT or RIGHT can be handed straight to
 * BaseDataBindItemBinder as its binding factory. Lookups run in a fixed order, and the mutable id
 * always holds the id being checked, so a failed lookup stops the chain with that id still set for
 * the error message.
 */
package f8

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutTranslateChatOneBottomLeftBinding
import com.galtavo.transaient.databinding.LayoutTranslateChatOneBottomRightBinding
import com.galtavo.transaient.ui.main_languageTranslation.view.VoicePlayItemView
import com.galtavo.transaient.ui.view.DbConstraintLayout
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView

/**
 * type 0 builds the left bubble; every other value, not only 1, builds the right one.
 */
class BubbleBindingFactory(val type: Int) :
    (LayoutInflater, ViewGroup) -> ViewBinding {

    companion object {
        /**
         * Shared, stateless instances; LeftBubbleBinder and RightBubbleBinder pass these to their
         * base class.
         */
        val LEFT = BubbleBindingFactory(0)
        val RIGHT = BubbleBindingFactory(1)
    }

    /**
     * attachToRoot is false because the returned root is attached by the list later, not by this
     * inflate call.
     */
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        return when (type) {
            0 -> {   // LEFT
                val view: View = inflater.inflate(R.layout.layout_translate_chat_one_bottom_left, parent, false)
                // The content FrameLayout and the content layout are only checked for presence and
                // are not passed into the binding.
                var id = R.id.layout_translate_chat_right3_content
                if (ViewBindings.findChildViewById<FrameLayout>(view, id) != null) {
                    id = R.id.layout_translate_chat_right_bottom_text_b
                    val textView = ViewBindings.findChildViewById<DbTextView>(view, id)
                    if (textView != null) {
                        // The cast is not guarded, so a layout whose root is another type throws
                        // ClassCastException rather than the missing-view error.
                        val root = view as DbConstraintLayout
                        id = R.id.layout_translate_chat_right_content_layout
                        if (ViewBindings.findChildViewById<DbLinerLayout>(view, id) != null) {
                            id = R.id.layout_translate_chat_right_icon_c
                            val playView = ViewBindings.findChildViewById<VoicePlayItemView>(view, id)
                            if (playView != null) {
                                return LayoutTranslateChatOneBottomLeftBinding(root, textView, playView)
                            }
                        }
                    }
                }
                // id names the first lookup that returned null; for example, if the text view is
                // absent, id is still layout_translate_chat_right_bottom_text_b when this runs.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            else -> {  // RIGHT
                val view: View = inflater.inflate(R.layout.layout_translate_chat_one_bottom_right, parent, false)
                // The right layout checks the play view first, and its binding takes (root,
                // playView, textView), the reverse of the left binding's argument order.
                var id = R.id.layout_translate_chat_one_bottom_right_play_V
                val playView = ViewBindings.findChildViewById<VoicePlayItemView>(view, id)
                if (playView != null) {
                    id = R.id.layout_translate_chat_right_bottom_text_a
                    val textView = ViewBindings.findChildViewById<DbTextView>(view, id)
                    if (textView != null) {
                        val root = view as LinearLayout
                        id = R.id.layout_translate_chat_right_content
                        if (ViewBindings.findChildViewById<FrameLayout>(view, id) != null) {
                            id = R.id.layout_translate_chat_right_content_layout
                            if (ViewBindings.findChildViewById<DbLinerLayout>(view, id) != null) {
                                return LayoutTranslateChatOneBottomRightBinding(root, playView, textView)
                            }
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
    }
}
