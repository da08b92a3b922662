/*
 * Inflates fragment_my without attaching it to the parent, finds each required child view by ID,
 * and builds a FragmentMyBinding from them. Every lookup falls back to missing, which throws with
 * the resource name. A layout that lacks any of these IDs therefore fails as soon as it is
 * inflated, not when a view is first used.
 */
package app.ui.my

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentMyBinding
import com.galtavo.transaient.ui.main.my.view.UserRightsAndInterestsView
import com.galtavo.transaient.ui.set.view.SetItemView
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.ui.view.DbView
import com.galtavo.transaient.view.StretchScrollView

/**
 * Inflater for [FragmentMyBinding].
 */
public object MyFragmentBindingInflater : (
    LayoutInflater,
    ViewGroup?,
) -> FragmentMyBinding {
    /**
     * p1 inflates the layout. p2 may be null and is never attached to here, so adding the returned
     * root to a parent is left to the caller.
     */
    override fun invoke(
        p1: LayoutInflater,
        p2: ViewGroup?,
    ): FragmentMyBinding {
        // With attachToRoot false, a non-null p2 only supplies layout params, and the returned
        // view is the layout's own root.
        val root = p1.inflate(R.layout.fragment_my, p2, false)
        // findChildViewById searches the root's descendants by ID. The elvis branch returns
        // Nothing, so each val has a non-null type.
        val UserRightsAndInterestsView =
            ViewBindings.findChildViewById<UserRightsAndInterestsView>(root, R.id.UserRightsAndInterestsView) ?:
                root.missing(R.id.UserRightsAndInterestsView)
        val fragmentMyAboutContainer =
            ViewBindings.findChildViewById<DbFrameLayout>(root, R.id.fragment_my_about_container) ?:
                root.missing(R.id.fragment_my_about_container)
        val fragmentMyAboutUpdateDot =
            ViewBindings.findChildViewById<DbImageView>(root, R.id.fragment_my_about_update_dot) ?:
                root.missing(R.id.fragment_my_about_update_dot)
        val fragmentMyCloudControlDivider =
            ViewBindings.findChildViewById<DbView>(root, R.id.fragment_my_cloud_control_divider) ?:
                root.missing(R.id.fragment_my_cloud_control_divider)
        val fragmentMyHelpFeedbackDivider =
            ViewBindings.findChildViewById<DbView>(root, R.id.fragment_my_help_feedback_divider) ?:
                root.missing(R.id.fragment_my_help_feedback_divider)
        val fragmentMyLanguageAboutDivider =
            ViewBindings.findChildViewById<DbView>(root, R.id.fragment_my_language_about_divider) ?:
                root.missing(R.id.fragment_my_language_about_divider)
        val fragmentMySc =
            ViewBindings.findChildViewById<StretchScrollView>(root, R.id.fragment_my_sc) ?:
                root.missing(R.id.fragment_my_sc)
        val imageViewNotification =
            ViewBindings.findChildViewById<DbImageView>(root, R.id.image_view_notification) ?:
                root.missing(R.id.image_view_notification)
        val imageViewTodo =
            ViewBindings.findChildViewById<DbImageView>(root, R.id.image_view_todo) ?:
                root.missing(R.id.image_view_todo)
        val imageViewUserAvatar =
            ViewBindings.findChildViewById<DbImageView>(root, R.id.image_view_user_avatar) ?:
                root.missing(R.id.image_view_user_avatar)
        // The six SetItemView lookups share one type, so only their IDs tell them apart.
        val itemViewAppLanguage =
            ViewBindings.findChildViewById<SetItemView>(root, R.id.item_view_app_language) ?:
                root.missing(R.id.item_view_app_language)
        val itemViewCloudControl =
            ViewBindings.findChildViewById<SetItemView>(root, R.id.item_view_cloud_control) ?:
                root.missing(R.id.item_view_cloud_control)
        val itemViewContactUs =
            ViewBindings.findChildViewById<SetItemView>(root, R.id.item_view_contact_us) ?:
                root.missing(R.id.item_view_contact_us)
        val itemViewExtendedFeatures =
            ViewBindings.findChildViewById<SetItemView>(root, R.id.item_view_extended_features) ?:
                root.missing(R.id.item_view_extended_features)
        val itemViewFeedback =
            ViewBindings.findChildViewById<SetItemView>(root, R.id.item_view_feedback) ?:
                root.missing(R.id.item_view_feedback)
        val itemViewHelpCenter =
            ViewBindings.findChildViewById<SetItemView>(root, R.id.item_view_help_center) ?:
                root.missing(R.id.item_view_help_center)
        val itemViewVoiceActor =
            ViewBindings.findChildViewById<SetItemView>(root, R.id.item_view_voice_actor) ?:
                root.missing(R.id.item_view_voice_actor)
        val linearLayoutAppGeneralSettings =
            ViewBindings.findChildViewById<DbLinerLayout>(root, R.id.linear_layout_app_general_settings) ?:
                root.missing(R.id.linear_layout_app_general_settings)
        val linearLayoutAppSettings =
            ViewBindings.findChildViewById<DbLinerLayout>(root, R.id.linear_layout_app_settings) ?:
                root.missing(R.id.linear_layout_app_settings)
        val linearLayoutContent =
            ViewBindings.findChildViewById<DbLinerLayout>(root, R.id.linear_layout_content) ?:
                root.missing(R.id.linear_layout_content)
        val linearLayoutOffline =
            ViewBindings.findChildViewById<DbLinerLayout>(root, R.id.linear_layout_offline) ?:
                root.missing(R.id.linear_layout_offline)
        val textViewUsername =
            ViewBindings.findChildViewById<DbTextView>(root, R.id.text_view_username) ?:
                root.missing(R.id.text_view_username)
        // Arguments are positional. Swapping two views of the same type, such as two SetItemViews,
        // still compiles but binds the wrong view. The root cast throws if the layout's top view
        // is not a FrameLayout.
        return FragmentMyBinding(
            root as FrameLayout,
            UserRightsAndInterestsView,
            fragmentMyAboutUpdateDot,
            fragmentMyLanguageAboutDivider,
            imageViewNotification,
            imageViewTodo,
            imageViewUserAvatar,
            itemViewAppLanguage,
            itemViewCloudControl,
            itemViewContactUs,
            itemViewFeedback,
            itemViewHelpCenter,
            itemViewVoiceActor,
            linearLayoutContent,
            linearLayoutOffline,
            textViewUsername,
        )
    }

    /**
     * getResourceName turns the ID into a readable package:type/entry name for the message. It
     * throws its own exception if the ID is not a resource.
     */
    private fun View.missing(id: Int): Nothing {
        val resourceName = resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }
}
