package app.feedback

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.Space
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityAboutUsBinding
import com.galtavo.transaient.ui.set.view.SetItemView
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.ui.view.DbView
import com.galtavo.transaient.view.TransaientToolbar

// Inflates the about screen and binds its views; a missing required view throws.
val AboutActivityBindingInflater: (LayoutInflater) -> ActivityAboutUsBinding =
    { inflater ->
        val rootView = inflater.inflate(R.layout.activity_about_us, null, false)
        var id = R.id.activity_about_bottom_spacer
        ViewBindings.findChildViewById<Space>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.activity_about_has_update_tv
        val hasUpdateTv = ViewBindings.findChildViewById<DbTextView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.activity_about_logo_iv
        ViewBindings.findChildViewById<DbImageView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.activity_about_no_update_tv
        val noUpdateTv = ViewBindings.findChildViewById<DbTextView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.activity_about_policy_divider
        ViewBindings.findChildViewById<DbView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.activity_about_version_tv
        val versionTv = ViewBindings.findChildViewById<DbTextView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.activity_about_version_update_container
        ViewBindings.findChildViewById<DbLinerLayout>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.activity_about_version_update_row
        ViewBindings.findChildViewById<DbFrameLayout>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.contact_us
        val contactUs = ViewBindings.findChildViewById<SetItemView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.item_view_privacy_policy
        val privacyPolicy = ViewBindings.findChildViewById<SetItemView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.item_view_terms_of_service
        val termsOfService = ViewBindings.findChildViewById<SetItemView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.item_view_version_update
        val versionUpdate = ViewBindings.findChildViewById<SetItemView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.linear_layout_contact_info
        ViewBindings.findChildViewById<DbLinerLayout>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.linear_layout_policy
        ViewBindings.findChildViewById<DbLinerLayout>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.registration_number_tv
        val registrationNumberTv = ViewBindings.findChildViewById<DbTextView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.text_view_toolbar_title
        val toolbarTitle = ViewBindings.findChildViewById<DbTextView>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        id = R.id.toolbar
        val toolbar = ViewBindings.findChildViewById<TransaientToolbar>(rootView, id) ?: throw NullPointerException(
            "Missing required view with ID: " + rootView.resources.getResourceName(id)
        )
        ActivityAboutUsBinding(
            rootView as LinearLayout,
            hasUpdateTv,
            noUpdateTv,
            versionTv,
            contactUs,
            privacyPolicy,
            termsOfService,
            versionUpdate,
            registrationNumberTv,
            toolbarTitle,
            toolbar
        )
    }
