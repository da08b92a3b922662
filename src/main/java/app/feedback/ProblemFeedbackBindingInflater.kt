package app.feedback

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityProblemFeedBackBinding
import com.galtavo.transaient.ui.set.view.SetItemView
import com.galtavo.transaient.ui.view.DbEditText
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.ui.view.DbView
import com.galtavo.transaient.view.TransaientToolbar

// Inflates the feedback screen and binds its views; a missing required view throws.
val ProblemFeedbackActivityBindingInflater: (LayoutInflater) -> ActivityProblemFeedBackBinding =
    { inflater ->
        val rootView = inflater.inflate(R.layout.activity_problem_feed_back, null, false)
        var id = R.id.edit_text_feedback_content
        val editTextFeedbackContent =
            ViewBindings.findChildViewById<DbEditText>(rootView, id) ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(id)
            )

        id = R.id.edit_text_feedback_ll
        val editTextFeedbackLl =
            ViewBindings.findChildViewById<DbFrameLayout>(rootView, id) ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(id)
            )

        id = R.id.item_view_email_address
        val itemViewEmailAddress =
            ViewBindings.findChildViewById<SetItemView>(rootView, id) ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(id)
            )

        id = R.id.item_view_logout_logout
        val itemViewLogoutLogout =
            ViewBindings.findChildViewById<DbTextView>(rootView, id) ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(id)
            )

        id = R.id.item_view_phone_number
        val itemViewPhoneNumber =
            ViewBindings.findChildViewById<SetItemView>(rootView, id) ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(id)
            )

        id = R.id.linear_layout_contact_info
        ViewBindings.findChildViewById<DbLinerLayout>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )

        id = R.id.linear_layout_description_header
        ViewBindings.findChildViewById<DbLinerLayout>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )

        id = R.id.linear_layout_feedback_form
        ViewBindings.findChildViewById<DbLinerLayout>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )

        id = R.id.nested_scroll_content
        val nestedScrollContent =
            ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(id)
            )

        id = R.id.nested_scroll_view
        ViewBindings.findChildViewById<NestedScrollView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )

        id = R.id.text_view_problem_description_label
        ViewBindings.findChildViewById<DbTextView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )

        id = R.id.text_view_remaining_chars
        val textViewRemainingChars =
            ViewBindings.findChildViewById<DbTextView>(rootView, id) ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(id)
            )

        id = R.id.text_view_toolbar_title
        ViewBindings.findChildViewById<DbTextView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )

        id = R.id.toolbar
        val toolbar =
            ViewBindings.findChildViewById<TransaientToolbar>(rootView, id) ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(id)
            )

        id = R.id.view_divider_phone_email
        ViewBindings.findChildViewById<DbView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )

        ActivityProblemFeedBackBinding(
            rootView as LinearLayout,
            editTextFeedbackContent,
            editTextFeedbackLl,
            itemViewEmailAddress,
            itemViewLogoutLogout,
            itemViewPhoneNumber,
            nestedScrollContent,
            textViewRemainingChars,
            toolbar
        )
    }
