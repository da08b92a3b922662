/*
 * Inflates one of two translation screen layouts and builds its view binding by hand, as a
 * function of two arguments: a LayoutInflater and an optional parent. The kind given at
 * construction picks the layout. Kind 0 gives the one-side random-translate binding, and any other
 * value gives the two-direction two-button binding. Each required child is looked up in a fixed
 * order, and the first one that is missing ends the chain with a NullPointerException naming its
 * ID. Two shared instances in the companion cover the two kinds.
 */
package app.translation.oneside

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.FragmentFaceToFaceOneSideRandomTranslateBinding
import com.galtavo.transaient.databinding.FragmentTwoDirectionTwoButtonBinding
import com.galtavo.transaient.ui.main_languageTranslation.one.view.OneSideSingleButtonRecyclerView
import com.galtavo.transaient.ui.main_languageTranslation.one.view.TwoDirectionChatRecyclerView
import com.galtavo.transaient.ui.main_languageTranslation.view.VoiceSoundRecordingView
import com.galtavo.transaient.ui.view.DbConstraintLayout
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.view.TransaientToolbar
import kotlin.jvm.internal.Lambda

/**
 * Extending Lambda with arity 2 and implementing Function2 lets an instance be passed wherever a
 * Kotlin (Any?, Any?) -> Any function is expected. The caller must cast the result to the binding
 * type that matches the kind.
 */
class ViewBindingInflater(private val kind: Int) : Lambda<Any>(2), Function2<Any?, Any?, Any> {

    /**
     * Arguments arrive untyped. The first must be a non-null LayoutInflater, and the second must
     * be a ViewGroup or null, or the casts below throw.
     */
    override fun invoke(inflaterArg: Any?, groupArg: Any?): Any {
        val inflater = inflaterArg as LayoutInflater
        val group = groupArg as ViewGroup?
        when (kind) {
            0 -> {
                // attachToRoot is false, so the parent only supplies layout params and the caller
                // decides where the root goes.
                val root = inflater.inflate(R.layout.fragment_face_to_face_one_side_random_translate, group, false)
                // id is updated before every lookup, so when a lookup returns null it still holds
                // the ID that was missing, which the error message then uses.
                var id = R.id.b
                // findChildViewById searches the views under root and returns null when none has
                // the ID.
                val linerLayout = ViewBindings.findChildViewById<DbLinerLayout>(root, id)
                if (linerLayout != null) {
                    id = R.id.bottom_recyclerView
                    val bottomRecyclerView = ViewBindings.findChildViewById<OneSideSingleButtonRecyclerView>(root, id)
                    if (bottomRecyclerView != null) {
                        id = R.id.fragment_translation_check_iv
                        // The check icon is required only in this layout. The two-direction layout
                        // has no check icon.
                        val checkIv = ViewBindings.findChildViewById<DbImageView>(root, id)
                        if (checkIv != null) {
                            id = R.id.fragment_translation_switch_iv
                            val switchIv = ViewBindings.findChildViewById<DbImageView>(root, id)
                            if (switchIv != null) {
                                id = R.id.layout_language_bottom_frame_bottom_v
                                val frameBottomView = ViewBindings.findChildViewById<VoiceSoundRecordingView>(root, id)
                                if (frameBottomView != null) {
                                    id = R.id.layout_language_bottom_more
                                    val moreIv = ViewBindings.findChildViewById<DbImageView>(root, id)
                                    if (moreIv != null) {
                                        id = R.id.layout_language_bottom_sound_size
                                        val soundSizeIv = ViewBindings.findChildViewById<DbImageView>(root, id)
                                        if (soundSizeIv != null) {
                                            id = R.id.recordControlView
                                            // recordControlView must exist, here as a
                                            // DbFrameLayout, but the binding keeps no reference to
                                            // it.
                                            if (ViewBindings.findChildViewById<DbFrameLayout>(root, id) != null) {
                                                id = R.id.s
                                                // s and b are the two containers whose first
                                                // children OneSideClickListener swaps, so both are
                                                // required here.
                                                val frameLayout = ViewBindings.findChildViewById<FrameLayout>(root, id)
                                                if (frameLayout != null) {
                                                    id = R.id.switch_direction_iv
                                                    val switchDirectionIv = ViewBindings.findChildViewById<ImageView>(root, id)
                                                    if (switchDirectionIv != null) {
                                                        id = R.id.toolbar
                                                        val toolbar = ViewBindings.findChildViewById<TransaientToolbar>(root, id)
                                                        if (toolbar != null) {
                                                            id = R.id.top_recyclerView
                                                            // The top list is looked up last, so it is reported
                                                            // as missing only when every other view was found.
                                                            val topRecyclerView = ViewBindings.findChildViewById<OneSideSingleButtonRecyclerView>(root, id)
                                                            if (topRecyclerView != null) {
                                                                // The twelve arguments follow the binding
                                                                // constructor's parameter order. root must be a
                                                                // DbConstraintLayout, or the cast throws
                                                                // ClassCastException.
                                                                return FragmentFaceToFaceOneSideRandomTranslateBinding(
                                                                    root as DbConstraintLayout,
                                                                    linerLayout,
                                                                    bottomRecyclerView,
                                                                    checkIv,
                                                                    switchIv,
                                                                    frameBottomView,
                                                                    moreIv,
                                                                    soundSizeIv,
                                                                    frameLayout,
                                                                    switchDirectionIv,
                                                                    toolbar,
                                                                    topRecyclerView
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
                        }
                    }
                }
                // This is reached only when a lookup returned null. getResourceName turns the
                // numeric ID into a name of the form package:id/entry, so the message names the
                // view that is missing.
                val resources = root.resources
                throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
            }
            else -> {
                // The two-direction layout has top and bottom content frames and a second
                // recording view, and it has no check icon.
                val root = inflater.inflate(R.layout.fragment_two_direction_two_button, group, false)
                // The same id bookkeeping as in the one-side branch applies to this chain.
                var id = R.id.b
                val linerLayout = ViewBindings.findChildViewById<DbLinerLayout>(root, id)
                if (linerLayout != null) {
                    id = R.id.bottom_recyclerView
                    // Both lists are TwoDirectionChatRecyclerView here, not
                    // OneSideSingleButtonRecyclerView.
                    val bottomRecyclerView = ViewBindings.findChildViewById<TwoDirectionChatRecyclerView>(root, id)
                    if (bottomRecyclerView != null) {
                        id = R.id.fragment_translation_switch_iv
                        val switchIv = ViewBindings.findChildViewById<DbImageView>(root, id)
                        if (switchIv != null) {
                            id = R.id.layout_language_bottom_content_v
                            val bottomContent = ViewBindings.findChildViewById<FrameLayout>(root, id)
                            if (bottomContent != null) {
                                id = R.id.layout_language_bottom_frame_bottom_v
                                val frameBottomView = ViewBindings.findChildViewById<VoiceSoundRecordingView>(root, id)
                                if (frameBottomView != null) {
                                    id = R.id.layout_language_bottom_frame_top_v
                                    // A second VoiceSoundRecordingView is required in this layout,
                                    // which the one-side layout does not have.
                                    val frameTopView = ViewBindings.findChildViewById<VoiceSoundRecordingView>(root, id)
                                    if (frameTopView != null) {
                                        id = R.id.layout_language_bottom_more
                                        val moreIv = ViewBindings.findChildViewById<DbImageView>(root, id)
                                        if (moreIv != null) {
                                            id = R.id.layout_language_bottom_sound_size
                                            val soundSizeIv = ViewBindings.findChildViewById<DbImageView>(root, id)
                                            if (soundSizeIv != null) {
                                                id = R.id.layout_language_top_content_v
                                                val topContent = ViewBindings.findChildViewById<FrameLayout>(root, id)
                                                if (topContent != null) {
                                                    id = R.id.recordControlView
                                                    // Here recordControlView is checked as a
                                                    // DbLinerLayout rather than a DbFrameLayout, and
                                                    // again it is not stored in the binding.
                                                    if (ViewBindings.findChildViewById<DbLinerLayout>(root, id) != null) {
                                                        id = R.id.s
                                                        val frameLayout = ViewBindings.findChildViewById<FrameLayout>(root, id)
                                                        if (frameLayout != null) {
                                                            id = R.id.switch_direction_iv
                                                            val switchDirectionIv = ViewBindings.findChildViewById<ImageView>(root, id)
                                                            if (switchDirectionIv != null) {
                                                                id = R.id.toolbar
                                                                val toolbar = ViewBindings.findChildViewById<TransaientToolbar>(root, id)
                                                                if (toolbar != null) {
                                                                    id = R.id.top_recyclerView
                                                                    val topRecyclerView = ViewBindings.findChildViewById<TwoDirectionChatRecyclerView>(root, id)
                                                                    if (topRecyclerView != null) {
                                                                        // The fourteen arguments follow the binding
                                                                        // constructor's order. Swapping two views of the
                                                                        // same type, such as the two recording views or the
                                                                        // two content frames, would still compile but would
                                                                        // bind the wrong views.
                                                                        return FragmentTwoDirectionTwoButtonBinding(
                                                                            root as DbConstraintLayout,
                                                                            linerLayout,
                                                                            bottomRecyclerView,
                                                                            switchIv,
                                                                            bottomContent,
                                                                            frameBottomView,
                                                                            frameTopView,
                                                                            moreIv,
                                                                            soundSizeIv,
                                                                            topContent,
                                                                            frameLayout,
                                                                            switchDirectionIv,
                                                                            toolbar,
                                                                            topRecyclerView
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
                                }
                            }
                        }
                    }
                }
                // As in the first branch, id names the first view that was not found.
                val resources2 = root.resources
                throw NullPointerException("Missing required view with ID: " + resources2.getResourceName(id))
            }
        }
    }

    /**
     * These are shared instances. The kind field is their only state, and it is never changed
     * after construction.
     */
    companion object {
        /**
         * Invoking this instance returns a FragmentFaceToFaceOneSideRandomTranslateBinding.
         */
        @JvmField val ONE_SIDE_RANDOM_TRANSLATE = ViewBindingInflater(0)
        /**
         * Invoking this instance returns a FragmentTwoDirectionTwoButtonBinding. Any nonzero kind
         * would produce the same result.
         */
        @JvmField val TWO_DIRECTION_TWO_BUTTON = ViewBindingInflater(1)
    }
}
