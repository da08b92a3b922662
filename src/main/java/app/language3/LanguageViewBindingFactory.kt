/*
 * Inflates one of two layouts and binds it by hand, checking every required child view by ID
 * before building the binding object. Type 0 produces a DialogLanguageBinding from the language
 * dialog layout. Every other type produces a FragmentOnlineContentBinding from the online content
 * fragment layout. Each lookup first stores its ID in a shared variable, so when a lookup returns
 * null the thrown exception can name the view that was missing. The companion holds one instance
 * per layout.
 */
package app.language3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.DialogLanguageBinding
import com.galtavo.transaient.databinding.FragmentOnlineContentBinding
import com.galtavo.transaient.databinding.LayoutSeekBarViewBinding
import com.galtavo.transaient.ui.language.view.MultipleLanguageSelectView
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbRecyclerView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.SeekBarView

class LanguageViewBindingFactory(
    val type: Int
) : (LayoutInflater, ViewGroup?) -> ViewBinding {

    /**
     * attachToParent is false, so the inflated view is not added to container; the container only
     * supplies layout parameters, and it may be null.
     */
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return when (type) {
            0 -> {
                val view = inflater.inflate(R.layout.dialog_language, container, false)
                // The id variable is overwritten before each lookup. On failure it still holds the
                // ID of the view that was not found, because later lookups are never reached.
                var id = R.id.dialog_language_beta
                val beta = ViewBindings.findChildViewById<ImageView>(view, id)
                if (beta != null) {
                    id = R.id.dialog_language_container
                    val languageContainer = ViewBindings.findChildViewById<DbLinerLayout>(view, id)
                    if (languageContainer != null) {
                        id = R.id.dialog_language_content
                        // The content frame and the header container only have to exist; neither
                        // is passed to the binding.
                        if (ViewBindings.findChildViewById<FrameLayout>(view, id) != null) {
                            id = R.id.dialog_language_header_container
                            if (ViewBindings.findChildViewById<DbLinerLayout>(view, id) != null) {
                                // The inflated root must be a DbFrameLayout. It is passed to the
                                // binding twice, once as the root and once as the fourth
                                // constructor argument.
                                val root = view as DbFrameLayout
                                id = R.id.dialog_language_subtitle
                                val subtitle = ViewBindings.findChildViewById<DbTextView>(view, id)
                                if (subtitle != null) {
                                    id = R.id.dialog_language_title
                                    val title = ViewBindings.findChildViewById<DbTextView>(view, id)
                                    if (title != null) {
                                        id = R.id.dilaog_language_help_ll
                                        val helpLayout =
                                            ViewBindings.findChildViewById<DbLinerLayout>(view, id)
                                        if (helpLayout != null) {
                                            id = R.id.dilaog_language_mode_iv
                                            val modeIcon =
                                                ViewBindings.findChildViewById<ImageView>(view, id)
                                            if (modeIcon != null) {
                                                id = R.id.layout_seek_bar_view
                                                val seekBarLayout =
                                                    ViewBindings.findChildViewById<View>(view, id)
                                                if (seekBarLayout != null) {
                                                    // The view found under the seek bar ID must itself
                                                    // be a SeekBarView, or this cast throws. The same
                                                    // view then serves as both the root and the seek bar
                                                    // of the nested binding.
                                                    val seekBarView = seekBarLayout as SeekBarView
                                                    val seekBarBinding =
                                                        LayoutSeekBarViewBinding(seekBarView, seekBarView)
                                                    return DialogLanguageBinding(
                                                        root, beta, languageContainer, root,
                                                        subtitle, title, helpLayout, modeIcon,
                                                        seekBarBinding
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when one of the nested lookups returned null; getResourceName turns
                // the stored ID into its full resource name for the message.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }

            else -> {
                // This branch covers every type other than 0, not only 1.
                val view = inflater.inflate(R.layout.fragment_online_content, container, false)
                var id = R.id.dialog_language_confirm_button
                val confirmButton = ViewBindings.findChildViewById<DbTextView>(view, id)
                if (confirmButton != null) {
                    id = R.id.dialog_language_multiple_select_view
                    val multipleSelectView =
                        ViewBindings.findChildViewById<MultipleLanguageSelectView>(view, id)
                    if (multipleSelectView != null) {
                        id = R.id.dialog_language_recycler_view
                        val recyclerView = ViewBindings.findChildViewById<DbRecyclerView>(view, id)
                        if (recyclerView != null) {
                            id = R.id.earphone_check
                            val earphoneCheck = ViewBindings.findChildViewById<DbLinerLayout>(view, id)
                            if (earphoneCheck != null) {
                                id = R.id.fragment_online_content_root
                                // The content root is looked up as a child, while the inflated
                                // view itself must be a FrameLayout to serve as the binding's
                                // root.
                                val contentRoot = ViewBindings.findChildViewById<LinearLayout>(view, id)
                                if (contentRoot != null) {
                                    return FragmentOnlineContentBinding(
                                        view as FrameLayout, confirmButton, multipleSelectView,
                                        recyclerView, earphoneCheck, contentRoot
                                    )
                                }
                            }
                        }
                    }
                }
                // Names the first missing view in the fragment layout, in the same way as the
                // dialog branch.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
    }

    /**
     * Each factory holds only its type and no per-call state, so a single shared instance can
     * serve every inflation of its layout.
     */
    companion object {
        @JvmField
        val dialogLanguageFactory = LanguageViewBindingFactory(0)

        @JvmField
        val fragmentOnlineContentFactory = LanguageViewBindingFactory(1)
    }
}
