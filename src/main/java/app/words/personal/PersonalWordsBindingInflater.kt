/*
 * Inflates activity_personal_words and builds its ActivityPersonalWordsBinding by hand. Each
 * required view is looked up in a fixed order, and each lookup runs only when the one before it
 * found its view. The variable id is updated before every lookup, so when the chain stops, id
 * names the first missing view and the final throw reports it. Three views, bottom_tips_tv,
 * text_view_personal_words_tips and text_view_toolbar_title, are only checked for presence and are
 * not passed to the binding.
 */
package app.words.personal

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityPersonalWordsBinding
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.ui.words.view.FlexboxRecyclerView
import com.galtavo.transaient.view.TransaientToolbar

object PersonalWordsBindingInflater : (LayoutInflater) -> ActivityPersonalWordsBinding {
    override fun invoke(layoutInflater: LayoutInflater): ActivityPersonalWordsBinding {
        // Inflated with no parent and without attaching, so the layout's own root is returned. It
        // is later cast to LinearLayout, and any other root type throws ClassCastException at that
        // cast.
        val rootView = layoutInflater.inflate(R.layout.activity_personal_words, null, false)
        // Id of the view looked up last, reported when it is missing
        var id = R.id.add_btn
        // ViewBindings.findChildViewById searches the root's descendants and returns null when no
        // view has the id. That null result is what drives the nested checks.
        val addTv = ViewBindings.findChildViewById<DbTextView>(rootView, id)
        if (addTv != null) {
            id = R.id.bottom_container
            val bottomFrame = ViewBindings.findChildViewById<FrameLayout>(rootView, id)
            if (bottomFrame != null) {
                id = R.id.bottom_delete_btn_container
                val deleteBtnContainer = ViewBindings.findChildViewById<DbLinerLayout>(rootView, id)
                if (deleteBtnContainer != null) {
                    id = R.id.bottom_delete_btn_iv
                    val deleteBtn = ViewBindings.findChildViewById<DbImageView>(rootView, id)
                    if (deleteBtn != null) {
                        id = R.id.bottom_delete_btn_tv
                        val deleteBtnTitle = ViewBindings.findChildViewById<DbTextView>(rootView, id)
                        if (deleteBtnTitle != null) {
                            id = R.id.bottom_delete_cancel
                            val deleteCancel = ViewBindings.findChildViewById<LinearLayout>(rootView, id)
                            if (deleteCancel != null) {
                                id = R.id.bottom_delete_container
                                val deleteContainer = ViewBindings.findChildViewById<DbFrameLayout>(rootView, id)
                                if (deleteContainer != null) {
                                    id = R.id.bottom_tips_tv
                                    // Presence check only: the found view is not stored, but a
                                    // missing bottom_tips_tv still fails the inflation.
                                    if (ViewBindings.findChildViewById<DbTextView>(rootView, id) != null) {
                                        id = R.id.bottom_words_tip_container
                                        val bottomContainer = ViewBindings.findChildViewById<DbLinerLayout>(rootView, id)
                                        if (bottomContainer != null) {
                                            id = R.id.text_view_personal_words_tips
                                            // Another presence-only check;
                                            // text_view_personal_words_tips is required but not
                                            // kept.
                                            if (ViewBindings.findChildViewById<DbTextView>(rootView, id) != null) {
                                                id = R.id.text_view_toolbar_edit
                                                // The view found under text_view_toolbar_edit is
                                                // stored as bottomTitleDescription and passed in
                                                // that position below.
                                                val bottomTitleDescription = ViewBindings.findChildViewById<DbTextView>(rootView, id)
                                                if (bottomTitleDescription != null) {
                                                    id = R.id.text_view_toolbar_title
                                                    // Presence-only check for text_view_toolbar_title.
                                                    if (ViewBindings.findChildViewById<DbTextView>(rootView, id) != null) {
                                                        id = R.id.toolbar
                                                        val toolbar = ViewBindings.findChildViewById<TransaientToolbar>(rootView, id)
                                                        if (toolbar != null) {
                                                            id = R.id.words_container
                                                            val wordsContainer = ViewBindings.findChildViewById<DbLinerLayout>(rootView, id)
                                                            if (wordsContainer != null) {
                                                                id = R.id.words_count_tv
                                                                val wordsCount = ViewBindings.findChildViewById<DbTextView>(rootView, id)
                                                                if (wordsCount != null) {
                                                                    id = R.id.words_flexbox
                                                                    val wordsList = ViewBindings.findChildViewById<FlexboxRecyclerView>(rootView, id)
                                                                    if (wordsList != null) {
                                                                        // The arguments are positional, so their order must
                                                                        // follow the ActivityPersonalWordsBinding
                                                                        // constructor. Several are DbTextView or
                                                                        // DbLinerLayout, so swapping two views of the same
                                                                        // type would still compile but bind the wrong view.
                                                                        return ActivityPersonalWordsBinding(rootView as LinearLayout,
                                                                                addTv, bottomFrame, deleteBtnContainer, deleteBtn, deleteBtnTitle,
                                                                                deleteCancel, deleteContainer, bottomContainer, bottomTitleDescription,
                                                                                toolbar, wordsContainer, wordsCount, wordsList)
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if bottom_delete_container is
        // absent, id still holds R.id.bottom_delete_container, and getResourceName gives its full
        // package:id/bottom_delete_container name for the message.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
    }
}
