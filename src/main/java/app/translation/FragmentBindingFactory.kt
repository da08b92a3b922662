/*
 * Inflates one of two fragment layouts and builds the matching view-binding object, chosen by the
 * integer kind given at construction. As a two-argument function of an inflater and an optional
 * parent, it can be passed wherever such a function is expected. Each branch inflates the layout,
 * looks up its required child views by id in a fixed order, and builds the binding only if every
 * lookup succeeds. The first missing view stops the lookups and raises an exception naming that
 * id's resource. The companion object holds one shared instance for each kind.
 */
package app.translation

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentFaceToFaceTwoSideRandomTranslateBinding
import com.galtavo.transaient.databinding.FragmentHomonymousBinding
import com.galtavo.transaient.ui.main_languageTranslation.two.view.RandomTwoChatRecyclerView
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoChatRecyclerView
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoLanguageBottomView
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.view.TransaientToolbar
import kotlin.jvm.functions.Function2

/**
 * A kind of 0 selects the face-to-face layout, and every other value, including 1, selects the
 * homonymous layout.
 */
class FragmentBindingFactory(private val kind: Int) : Function2<LayoutInflater, ViewGroup?, Any> {

    /**
     * The return type is Any, so callers must cast the result to the binding class that matches
     * kind.
     */
    override fun invoke(inflater: LayoutInflater, group: ViewGroup?): Any {
        when (kind) {
            0 -> {
                val layout = R.layout.fragment_face_to_face_two_side_random_translate
                // With attachToRoot false, the view is returned unattached, and group, when not
                // null, only supplies layout params for the root.
                val view = inflater.inflate(layout, group, false)
                // id is reassigned before each lookup, so when one fails it still holds the
                // failing id, which the error message after the nested checks reads.
                var id = R.id.fragment_translation_check_iv
                // findChildViewById searches the inflated tree for the id and returns null when
                // the layout has no such view.
                val checkIv = ViewBindings.findChildViewById<DbImageView>(view, id)
                if (checkIv != null) {
                    id = R.id.fragment_translation_switch_iv
                    val switchIv = ViewBindings.findChildViewById<DbImageView>(view, id)
                    if (switchIv != null) {
                        id = R.id.layout_language_bottom_more
                        val moreIv = ViewBindings.findChildViewById<DbImageView>(view, id)
                        if (moreIv != null) {
                            id = R.id.layout_language_bottom_sound_size
                            val soundSizeIv = ViewBindings.findChildViewById<DbImageView>(view, id)
                            if (soundSizeIv != null) {
                                id = R.id.recordControlView
                                val recordControlView = ViewBindings.findChildViewById<TwoLanguageBottomView>(view, id)
                                if (recordControlView != null) {
                                    id = R.id.recyclerView
                                    // This layout's list is looked up as
                                    // RandomTwoChatRecyclerView, while the other branch uses
                                    // TwoChatRecyclerView.
                                    val recyclerView = ViewBindings.findChildViewById<RandomTwoChatRecyclerView>(view, id)
                                    if (recyclerView != null) {
                                        id = R.id.toolbar
                                        val toolbar = ViewBindings.findChildViewById<TransaientToolbar>(view, id)
                                        if (toolbar != null) {
                                            // The inflated root is cast to LinearLayout, so a
                                            // layout whose root has another type would throw
                                            // ClassCastException here.
                                            return FragmentFaceToFaceTwoSideRandomTranslateBinding(
                            view as LinearLayout,
                            checkIv,
                            switchIv,
                            moreIv,
                            soundSizeIv,
                            recordControlView,
                            recyclerView,
                            toolbar
                        )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // This line runs only after a lookup returns null. For example, if
                // recordControlView is absent, id equals R.id.recordControlView, and that id's
                // full resource name is added to the message.
                val missingId = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: ".plus(missingId))
            }

            else -> {
                // Same lookup chain as kind 0, but without the check image view and with a
                // TwoChatRecyclerView as the list.
                val layout = R.layout.fragment_homonymous
                val view = inflater.inflate(layout, group, false)
                var id = R.id.fragment_translation_switch_iv
                val switchIv = ViewBindings.findChildViewById<DbImageView>(view, id)
                if (switchIv != null) {
                    id = R.id.layout_language_bottom_more
                    val moreIv = ViewBindings.findChildViewById<DbImageView>(view, id)
                    if (moreIv != null) {
                        id = R.id.layout_language_bottom_sound_size
                        val soundSizeIv = ViewBindings.findChildViewById<DbImageView>(view, id)
                        if (soundSizeIv != null) {
                            id = R.id.recordControlView
                            val recordControlView = ViewBindings.findChildViewById<TwoLanguageBottomView>(view, id)
                            if (recordControlView != null) {
                                id = R.id.recyclerView
                                val recyclerView = ViewBindings.findChildViewById<TwoChatRecyclerView>(view, id)
                                if (recyclerView != null) {
                                    id = R.id.toolbar
                                    val toolbar = ViewBindings.findChildViewById<TransaientToolbar>(view, id)
                                    if (toolbar != null) {
                                        return FragmentHomonymousBinding(
                                        view as LinearLayout,
                                        switchIv,
                                        moreIv,
                                        soundSizeIv,
                                        recordControlView,
                                        recyclerView,
                                        toolbar
                                    )
                                    }
                                }
                            }
                        }
                    }
                }
                // As in the other branch, id still holds the first lookup that returned null.
                val missingId = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: ".plus(missingId))
            }
        }
    }

    companion object {
        /**
         * The two shared factories correspond to kinds 0 and 1.
         */
        val FaceToFaceBindingFactory = FragmentBindingFactory(0)
        val HomonymousBindingFactory = FragmentBindingFactory(1)
    }
}
