/*
 * Inflates the AI chat scene layout and binds its required child views into an
 * ActivityAiChatSceneBinding, failing fast if any view is absent. The labelled run block looks up
 * the views in order and stores each resource id in id before its lookup. If a view is missing,
 * control jumps out of the block with id still naming that view. The code after the block turns
 * that id into a resource name for the exception.
 */
package app.aichat.scene

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityAiChatSceneBinding
import com.galtavo.transaient.ui.chat.scene.view.AiChatSceneRecyclerView
import com.galtavo.transaient.ui.chat.scene.view.AiChatSceneTextInputView
import com.galtavo.transaient.ui.view.DbConstraintLayout
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.BackBottomImageView
import com.galtavo.transaient.view.TransaientToolbar

public object AiChatSceneBindingInflater : Function1<LayoutInflater, ActivityAiChatSceneBinding> {
  override fun invoke(inflater: LayoutInflater): ActivityAiChatSceneBinding {
    // With a null parent and attachToRoot false, the returned root is detached and has no layout
    // params from a parent.
    val view = inflater.inflate(R.layout.activity_ai_chat_scene, null, false)
    // Assigned before every lookup, so it holds the id of the view being searched; it is read only
    // after an early exit.
    var id: Int
    // 任一必需子视图缺失时跳出，并按最后查找的 id 报告
    run missingId@{
      id  = R.id.activity_ai_chat_content
      val contentLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@missingId
      id  = R.id.activity_ai_chat_content_fl
      val contentFrameLayout = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@missingId
      id  = R.id.activity_ai_chat_scene_back_iv
      val backIv = ViewBindings.findChildViewById<BackBottomImageView>(view, id) ?: return@missingId
      id  = R.id.activity_ai_chat_scene_bg
      val bgImageView = ViewBindings.findChildViewById<DbImageView>(view, id) ?: return@missingId
      id  = R.id.activity_ai_chat_scene_iv
      val sceneImageView = ViewBindings.findChildViewById<DbImageView>(view, id) ?: return@missingId
      id  = R.id.aichatinputview
      val inputView = ViewBindings.findChildViewById<AiChatSceneTextInputView>(view, id) ?: return@missingId
      id  = R.id.recyclerview
      val recyclerView = ViewBindings.findChildViewById<AiChatSceneRecyclerView>(view, id) ?: return@missingId
      id  = R.id.shadowlayout
      val shadowLayout = ViewBindings.findChildViewById<FrameLayout>(view, id) ?: return@missingId
      id  = R.id.staticLayout
      val staticLayout = ViewBindings.findChildViewById<DbConstraintLayout>(view, id) ?: return@missingId
      id  = R.id.title_textview
      val titleTextView = ViewBindings.findChildViewById<DbTextView>(view, id) ?: return@missingId
      id  = R.id.toolbar
      val toolbar = ViewBindings.findChildViewById<TransaientToolbar>(view, id) ?: return@missingId
      // This line runs only when all eleven lookups succeed. The root is cast to DbFrameLayout,
      // which throws ClassCastException if the layout's root is another type.
      return ActivityAiChatSceneBinding(view as DbFrameLayout, contentLayout, contentFrameLayout,
        backIv, bgImageView, sceneImageView, inputView, recyclerView, shadowLayout, staticLayout,
        titleTextView, toolbar)
    }
    // For example, if only the toolbar lookup failed, id is R.id.toolbar and the message ends with
    // that view's full resource name.
    val resourceName = view.resources.getResourceName(id)
    throw NullPointerException("Missing required view with ID: " + resourceName)
  }
}
