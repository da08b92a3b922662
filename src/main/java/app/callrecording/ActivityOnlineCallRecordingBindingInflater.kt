/*
 * Inflates the online call recording screen's layout and builds its binding from the required
 * child views. A `run` block looks up each child by ID and returns null at the first one it cannot
 * find. `id` is updated before each lookup, so after a null result it still holds the ID that
 * failed. That ID's resource name goes into a NullPointerException; otherwise the finished binding
 * is returned.
 */
package app.callrecording

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityOnlineCallRecordingBinding
import com.galtavo.transaient.ui.main_simultaneous_interpretation.view.AudioVideoTranslationBottomControlView
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.FollowBottomRecyclerView
import com.galtavo.transaient.view.TransaientToolbar

/**
 * Used as a plain `(LayoutInflater) -> binding` function value, so callers can pass it wherever an
 * inflating lambda is expected.
 */
internal object ActivityOnlineCallRecordingBindingInflater : (LayoutInflater) -> ActivityOnlineCallRecordingBinding {
    override fun invoke(layoutInflater: LayoutInflater): ActivityOnlineCallRecordingBinding {
        // Inflated with no parent and without attaching, so the root gets no layout params from a
        // container.
        val rootView = layoutInflater.inflate(R.layout.activity_online_call_recording, null, false)
        // Each required child is looked up in turn; the ID of the first missing one is reported.
        var id = R.id.online_call_bottom_container
        // Each `return@run null` exits only this block, leaving `id` set to the lookup that
        // failed.
        val binding = run {
            val onlineCallBottomContainer =
                ViewBindings.findChildViewById<FrameLayout>(rootView, id) ?: return@run null
            id = R.id.online_call_bottom_control_view
            val onlineCallBottomControlView =
                ViewBindings.findChildViewById<AudioVideoTranslationBottomControlView>(rootView, id) ?: return@run null
            id = R.id.online_call_conversation_rv
            val onlineCallConversationRv =
                ViewBindings.findChildViewById<FollowBottomRecyclerView>(rootView, id) ?: return@run null
            id = R.id.online_call_lang_iv
            val onlineCallLangIv =
                ViewBindings.findChildViewById<DbImageView>(rootView, id) ?: return@run null
            id = R.id.online_call_more_iv
            val onlineCallMoreIv =
                ViewBindings.findChildViewById<ImageView>(rootView, id) ?: return@run null
            // The cast throws ClassCastException, not the missing-view exception, if the layout's
            // root is not a ConstraintLayout.
            val root = rootView as ConstraintLayout
            id = R.id.online_call_state_card
            // The state card only has to be present; the view found here is not stored in the
            // binding.
            ViewBindings.findChildViewById<DbFrameLayout>(rootView, id) ?: return@run null
            id = R.id.online_call_state_container
            val onlineCallStateContainer =
                ViewBindings.findChildViewById<ConstraintLayout>(rootView, id) ?: return@run null
            id = R.id.online_call_time_tv
            val onlineCallTimeTv =
                ViewBindings.findChildViewById<DbTextView>(rootView, id) ?: return@run null
            id = R.id.online_call_title_tv
            val onlineCallTitleTv =
                ViewBindings.findChildViewById<DbTextView>(rootView, id) ?: return@run null
            id = R.id.online_call_toolbar
            val onlineCallToolbar =
                ViewBindings.findChildViewById<TransaientToolbar>(rootView, id) ?: return@run null
            // `root` is passed twice: once as the binding's root and once for a second constructor
            // slot.
            ActivityOnlineCallRecordingBinding(
                root,
                onlineCallBottomContainer,
                onlineCallBottomControlView,
                onlineCallConversationRv,
                onlineCallLangIv,
                onlineCallMoreIv,
                root,
                onlineCallStateContainer,
                onlineCallTimeTv,
                onlineCallTitleTv,
                onlineCallToolbar,
            )
        }
        if (binding != null) {
            return binding
        }
        // For example, if the toolbar lookup fails, `id` is still `R.id.online_call_toolbar`, and
        // that name appears in the message.
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
