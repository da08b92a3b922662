/*
 * Inflates the activity_ai_chat layout without a parent and builds an ActivityAiChatBinding from
 * its root and sixteen child views. Each child is looked up by id, in a fixed order, inside a
 * labeled run block. The first lookup that fails stores its id in rootId and leaves the block, so
 * control falls through to the throw at the end, which names that id. When every lookup succeeds,
 * the block returns the binding directly and the throw is never reached. Because the root is cast
 * to DbConstraintLayout, a layout whose root has another type fails with a ClassCastException
 * instead of the missing-view message.
 */
package chat.note

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.Space
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityAiChatBinding
import com.galtavo.transaient.ui.chat.chat.view.AiChatTextInputView
import com.galtavo.transaient.ui.chat.chat.view.AiModelView
import com.galtavo.transaient.ui.view.DbConstraintLayout
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar

/**
 * The object is itself a (LayoutInflater) -> ActivityAiChatBinding, so it can be passed wherever
 * such a function is expected.
 */
object ActivityAiChatBindingInflater : (LayoutInflater) -> ActivityAiChatBinding {
    override fun invoke(p1: LayoutInflater): ActivityAiChatBinding {
        // Inflated with a null parent and attachToRoot false, so the root gets no layout params
        // from a container and is not added to any parent here.
        val root = p1.inflate(R.layout.activity_ai_chat, null, false)
        // id of the view that could not be found, used for the error message
        var rootId = R.id.activity_ai_chat_call_iv
        // The views label lets each failed lookup jump to the throw below with return@views; a
        // plain return would have to return a binding from invoke instead.
        root.run views@{
            // findChildViewById returns null when no child of the root has the id, and the elvis
            // branch then records that id before leaving the block.
            val activityAiChatCallIv = ViewBindings.findChildViewById<DbImageView>(this, R.id.activity_ai_chat_call_iv) ?: run {
                rootId = R.id.activity_ai_chat_call_iv
                return@views
            }
            val activityAiChatContentFl2 = ViewBindings.findChildViewById<FrameLayout>(this, R.id.activity_ai_chat_content_fl2) ?: run {
                rootId = R.id.activity_ai_chat_content_fl2
                return@views
            }
            val activityAiChatHistoryIv = ViewBindings.findChildViewById<DbImageView>(this, R.id.activity_ai_chat_history_iv) ?: run {
                rootId = R.id.activity_ai_chat_history_iv
                return@views
            }
            val activityAiChatPlayIv = ViewBindings.findChildViewById<DbImageView>(this, R.id.activity_ai_chat_play_iv) ?: run {
                rootId = R.id.activity_ai_chat_play_iv
                return@views
            }
            val aiChatRoleArrowIv = ViewBindings.findChildViewById<DbImageView>(this, R.id.ai_chat_role_arrow_iv) ?: run {
                rootId = R.id.ai_chat_role_arrow_iv
                return@views
            }
            val aiChatRoleTitleRow = ViewBindings.findChildViewById<LinearLayout>(this, R.id.ai_chat_role_title_row) ?: run {
                rootId = R.id.ai_chat_role_title_row
                return@views
            }
            val aiChatRoleTitleTv = ViewBindings.findChildViewById<DbTextView>(this, R.id.ai_chat_role_title_tv) ?: run {
                rootId = R.id.ai_chat_role_title_tv
                return@views
            }
            // The end-actions row is checked for presence only: it must exist, but the binding has
            // no field for it, so the result is discarded.
            ViewBindings.findChildViewById<LinearLayout>(this, R.id.ai_chat_toolbar_end_actions) ?: run {
                rootId = R.id.ai_chat_toolbar_end_actions
                return@views
            }
            val aichatinputview = ViewBindings.findChildViewById<AiChatTextInputView>(this, R.id.aichatinputview) ?: run {
                rootId = R.id.aichatinputview
                return@views
            }
            val aimodelview = ViewBindings.findChildViewById<AiModelView>(this, R.id.aimodelview) ?: run {
                rootId = R.id.aimodelview
                return@views
            }
            val aimodelviewHs = ViewBindings.findChildViewById<HorizontalScrollView>(this, R.id.aimodelview_hs) ?: run {
                rootId = R.id.aimodelview_hs
                return@views
            }
            val selvevio_credits_capsule = ViewBindings.findChildViewById<DbTextView>(this, R.id.selvevio_credits_capsule) ?: run {
                rootId = R.id.selvevio_credits_capsule
                return@views
            }
            val selvevio_credits_space = ViewBindings.findChildViewById<Space>(this, R.id.selvevio_credits_space) ?: run {
                rootId = R.id.selvevio_credits_space
                return@views
            }
            val selvevio_guide_capsule = ViewBindings.findChildViewById<DbTextView>(this, R.id.selvevio_guide_capsule) ?: run {
                rootId = R.id.selvevio_guide_capsule
                return@views
            }
            val selvevio_guide_space = ViewBindings.findChildViewById<Space>(this, R.id.selvevio_guide_space) ?: run {
                rootId = R.id.selvevio_guide_space
                return@views
            }
            val shadowlayout = ViewBindings.findChildViewById<FrameLayout>(this, R.id.shadowlayout) ?: run {
                rootId = R.id.shadowlayout
                return@views
            }
            // The root's own cast comes after the child checks, so a missing child is reported
            // before a wrong root type would be.
            val dbConstraintLayout = root as DbConstraintLayout
            val toolbar = ViewBindings.findChildViewById<TransaientToolbar>(this, R.id.toolbar) ?: run {
                rootId = R.id.toolbar
                return@views
            }
            // Arguments must follow the binding constructor's parameter order: the root first,
            // then the children, without the end-actions row.
            return ActivityAiChatBinding(
                dbConstraintLayout,
                activityAiChatCallIv,
                activityAiChatContentFl2,
                activityAiChatHistoryIv,
                activityAiChatPlayIv,
                aiChatRoleArrowIv,
                aiChatRoleTitleRow,
                aiChatRoleTitleTv,
                aichatinputview,
                aimodelview,
                aimodelviewHs,
                selvevio_credits_capsule,
                selvevio_credits_space,
                selvevio_guide_capsule,
                selvevio_guide_space,
                shadowlayout,
                toolbar,
            )
        }
        // Reached only after a failed lookup; getResourceName turns rootId into its
        // package:type/name form for the message.
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(rootId)}")
    }
}
