/*
 * Inflates fragment_ai_chat and builds a FragmentAiChatBinding from its FrameLayout root and three
 * child views. Each child is looked up in order inside a labeled block. The first missing id is
 * stored in rootId, and control leaves the block so that the throw at the end names it. When all
 * four lookups succeed, the binding is returned and the throw is skipped.
 */
package chat.note

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentAiChatBinding
import com.galtavo.transaient.ui.chat.chat.view.ChatRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.alterac.smart.PagRefreshHeader

object FragmentAiChatBindingInflater : (LayoutInflater, ViewGroup?) -> FragmentAiChatBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?): FragmentAiChatBinding {
        // The parent is passed so layout params come from the container, while attachToRoot false
        // keeps the view from being added to it here.
        val root = p1.inflate(R.layout.fragment_ai_chat, p2, false)
        // id of the view that could not be found, used for the error message
        var rootId = R.id.activity_ai_chat_content
        root.run views@{
            val activityAiChatContent = ViewBindings.findChildViewById<LinearLayout>(this, R.id.activity_ai_chat_content) ?: run {
                rootId = R.id.activity_ai_chat_content
                return@views
            }
            // The refresh header must be present, but it is not stored in the binding.
            ViewBindings.findChildViewById<PagRefreshHeader>(this, R.id.classicsheader) ?: run {
                rootId = R.id.classicsheader
                return@views
            }
            val recyclerview = ViewBindings.findChildViewById<ChatRecyclerView>(this, R.id.recyclerview) ?: run {
                rootId = R.id.recyclerview
                return@views
            }
            val smartRefreshlayout = ViewBindings.findChildViewById<SmartRefreshLayout>(this, R.id.smartRefreshlayout) ?: run {
                rootId = R.id.smartRefreshlayout
                return@views
            }
            // If the root is not a FrameLayout, this cast throws ClassCastException rather than
            // the missing-view message.
            return FragmentAiChatBinding(root as FrameLayout, activityAiChatContent, recyclerview, smartRefreshlayout)
        }
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(rootId)}")
    }
}
