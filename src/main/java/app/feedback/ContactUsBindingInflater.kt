package app.feedback

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityContactUsBinding
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.ui.view.DbView
import com.galtavo.transaient.view.TransaientToolbar

// Inflates the contact screen and binds its views; a missing required view throws.
val ContactUsActivityBindingInflater: (LayoutInflater) -> ActivityContactUsBinding =
    { inflater ->
        val rootView = inflater.inflate(R.layout.activity_contact_us, null, false)
        var id = R.id.image_view_email_arrow
        val emailArrow = ViewBindings.findChildViewById<DbImageView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.image_view_email_icon
        val emailIcon = ViewBindings.findChildViewById<DbImageView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.image_view_phone_arrow
        val phoneArrow = ViewBindings.findChildViewById<DbImageView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.image_view_phone_icon
        val phoneIcon = ViewBindings.findChildViewById<DbImageView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.linear_layout_contact_info
        val contactInfo = ViewBindings.findChildViewById<DbLinerLayout>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.linear_layout_content_container
        val contentContainer = ViewBindings.findChildViewById<LinearLayout>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.linear_layout_email_row
        val layoutEmailRow = ViewBindings.findChildViewById<DbLinerLayout>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.linear_layout_phone_row
        val layoutPhoneRow = ViewBindings.findChildViewById<DbLinerLayout>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        val root = rootView as DbLinerLayout
        id = R.id.text_view_description
        val description = ViewBindings.findChildViewById<DbTextView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.text_view_email_label
        val emailLabel = ViewBindings.findChildViewById<DbTextView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.text_view_email_value
        val emailValue = ViewBindings.findChildViewById<DbTextView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.text_view_phone_label
        val phoneLabel = ViewBindings.findChildViewById<DbTextView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.text_view_phone_value
        val phoneValue = ViewBindings.findChildViewById<DbTextView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.text_view_title
        val title = ViewBindings.findChildViewById<DbTextView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.toolbar
        val toolbar = ViewBindings.findChildViewById<TransaientToolbar>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.view_divider_email_phone
        val viewDividerEmailPhone = ViewBindings.findChildViewById<DbView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        // Arguments follow the layout's order of ids, the binding constructor's order.
        ActivityContactUsBinding(
            root,
            toolbar, contentContainer, title, description, contactInfo,
            layoutPhoneRow, phoneIcon, phoneLabel, phoneValue, phoneArrow, viewDividerEmailPhone,
            layoutEmailRow, emailIcon, emailLabel, emailValue, emailArrow
        )
    }
