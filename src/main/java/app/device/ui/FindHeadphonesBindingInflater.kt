/*
 * Builds an ActivityFindHeadphonesBinding by inflating activity_find_headphones and looking up 23
 * child views by id, each with the type the binding expects. The lookups run in alphabetical order
 * of id name, but the constructor takes the views in a different order, so a view's place in one
 * list says nothing about its place in the other. Each lookup is checked against null before the
 * next one runs, and the first missing view ends the chain with an exception naming its id. The
 * companion holds one shared instance that callers can pass wherever a (LayoutInflater) ->
 * ActivityFindHeadphonesBinding function is expected.
 */
package app.device.ui

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityFindHeadphonesBinding
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbNestedScrollView
import com.galtavo.transaient.ui.view.DbPAGView
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.ui.view.shadow.ShadowLayout
import com.galtavo.transaient.view.TransaientToolbar

/**
 * Implements the function type directly, so an instance is invoked like a lambda; it has no
 * fields, which is why one shared instance is enough.
 */
class FindHeadphonesBindingInflater : (LayoutInflater) -> ActivityFindHeadphonesBinding{
    /**
     * Each call inflates a fresh view tree and caches nothing, so two calls return two independent
     * bindings over two separate hierarchies.
     */
    override fun invoke(p1: LayoutInflater): ActivityFindHeadphonesBinding {
        // With a null parent and attachToRoot false, this returns the layout's own root,
        // unattached; no parent exists to turn the root's XML layout attributes into LayoutParams,
        // and attaching the view is left to the caller.
        val view = p1.inflate(R.layout.activity_find_headphones, null, false)
        // id is reassigned before every lookup, so when the chain stops it still holds the id that
        // failed, and the throw at the end reads it from here. Example: if only tv_title is
        // missing, id equals R.id.tv_title when control reaches the throw.
        var id = R.id.find_headPhone_left
        // findChildViewById searches below the inflated root and returns null when nothing carries
        // the id; this DbPAGView becomes the 14th constructor argument, after
        // layout_left_earphone.
        val viewfind_headPhone_left =
            ViewBindings.findChildViewById<DbPAGView>(view, id)
        // From here each non-null check wraps the next lookup; a null at any depth skips all later
        // lookups and the return, and falls through the closing braces to the throw.
        if (viewfind_headPhone_left != null) {
            // The right counterpart, also a DbPAGView; it is passed 21st, after
            // layout_right_earphone.
            id = R.id.find_headPhone_right
            val viewfind_headPhone_right =
                ViewBindings.findChildViewById<DbPAGView>(view, id)
            if (viewfind_headPhone_right != null) {
                // Requested as a plain ImageView rather than a DbImageView; it is passed 15th,
                // right after find_headPhone_left.
                id = R.id.icon_left_earphone
                val viewicon_left_earphone =
                    ViewBindings.findChildViewById<ImageView>(view, id)
                if (viewicon_left_earphone != null) {
                    // A plain ImageView like its left counterpart; it is passed 22nd, right after
                    // find_headPhone_right.
                    id = R.id.icon_right_earphone
                    val viewicon_right_earphone =
                        ViewBindings.findChildViewById<ImageView>(view, id)
                    if (viewicon_right_earphone != null) {
                        // The only lookup typed as a ConstraintLayout; it is found fifth and is
                        // also the fifth constructor argument, right after layout_content.
                        id = R.id.image_headset
                        val viewimage_headset =
                            ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                        if (viewimage_headset != null) {
                            // A DbImageView, unlike the two icon views; it is passed 6th, directly
                            // after image_headset.
                            id = R.id.image_left_earphone
                            val viewimage_left_earphone =
                                ViewBindings.findChildViewById<DbImageView>(view, id)
                            if (viewimage_left_earphone != null) {
                                // Passed 7th, directly after image_left_earphone, closing the
                                // group of three image views.
                                id = R.id.image_right_earphone
                                val viewimage_right_earphone =
                                    ViewBindings.findChildViewById<DbImageView>(view, id)
                                if (viewimage_right_earphone != null) {
                                    // Found before layout_content because of name order, yet
                                    // passed 11th, after tv_description, while layout_content goes
                                    // 4th.
                                    id = R.id.layout_buttons
                                    val viewlayout_buttons =
                                        ViewBindings.findChildViewById<DbLinerLayout>(view, id)
                                    if (viewlayout_buttons != null) {
                                        id = R.id.layout_content
                                        val viewlayout_content =
                                            ViewBindings.findChildViewById<DbLinerLayout>(view, id)
                                        if (viewlayout_content != null) {
                                            // Passed 13th, between shadow_left and
                                            // find_headPhone_left.
                                            id = R.id.layout_left_earphone
                                            val viewlayout_left_earphone =
                                                ViewBindings.findChildViewById<DbLinerLayout>(view, id)
                                            if (viewlayout_left_earphone != null) {
                                                // Passed 20th, between shadow_right and
                                                // find_headPhone_right, mirroring the left layout's
                                                // position.
                                                id = R.id.layout_right_earphone
                                                val viewlayout_right_earphone =
                                                    ViewBindings.findChildViewById<DbLinerLayout>(view, id)
                                                if (viewlayout_right_earphone != null) {
                                                    // The only DbNestedScrollView; it is found 12th but
                                                    // passed 3rd, right after the toolbar.
                                                    id = R.id.scroll_view
                                                    val viewscroll_view =
                                                        ViewBindings.findChildViewById<DbNestedScrollView>(view, id)
                                                    if (viewscroll_view != null) {
                                                        // A ShadowLayout passed 12th, just before
                                                        // layout_left_earphone.
                                                        id = R.id.shadow_left
                                                        val viewshadow_left =
                                                            ViewBindings.findChildViewById<ShadowLayout>(view, id)
                                                        if (viewshadow_left != null) {
                                                            // Passed 19th, just after space_middle and before
                                                            // layout_right_earphone.
                                                            id = R.id.shadow_right
                                                            val viewshadow_right =
                                                                ViewBindings.findChildViewById<ShadowLayout>(view, id)
                                                            if (viewshadow_right != null) {
                                                                // A plain android.widget.Space passed 18th, between
                                                                // tv_left_subtitle, which closes the left group of
                                                                // arguments, and shadow_right, which opens the right
                                                                // group.
                                                                id = R.id.space_middle
                                                                val viewspace_middle =
                                                                    ViewBindings.findChildViewById<Space>(view, id)
                                                                if (viewspace_middle != null) {
                                                                    // The only TransaientToolbar; it is found 16th but
                                                                    // passed 2nd, right after the root.
                                                                    id = R.id.toolbar_headset
                                                                    val viewtoolbar_headset =
                                                                        ViewBindings.findChildViewById<TransaientToolbar>(view, id)
                                                                    if (viewtoolbar_headset != null) {
                                                                        // The first of seven DbTextView lookups;
                                                                        // tv_description is passed 10th, after tv_title.
                                                                        id = R.id.tv_description
                                                                        val viewtv_description =
                                                                            ViewBindings.findChildViewById<DbTextView>(view, id)
                                                                        if (viewtv_description != null) {
                                                                            // Passed 8th, ahead of tv_title and tv_description
                                                                            // even though it is found after tv_description.
                                                                            id = R.id.tv_headset_name
                                                                            val viewtv_headset_name =
                                                                                ViewBindings.findChildViewById<DbTextView>(view, id)
                                                                            if (viewtv_headset_name != null) {
                                                                                // Found before tv_left_title because of name order,
                                                                                // but passed after it: title 16th, subtitle 17th.
                                                                                id = R.id.tv_left_subtitle
                                                                                val viewtv_left_subtitle =
                                                                                    ViewBindings.findChildViewById<DbTextView>(view, id)
                                                                                if (viewtv_left_subtitle != null) {
                                                                                    // Passed 16th, directly after icon_left_earphone.
                                                                                    id = R.id.tv_left_title
                                                                                    val viewtv_left_title =
                                                                                        ViewBindings.findChildViewById<DbTextView>(view, id)
                                                                                    if (viewtv_left_title != null) {
                                                                                        // Same ordering as on the left side: found before
                                                                                        // tv_right_title, but passed last, as the 24th
                                                                                        // argument.
                                                                                        id = R.id.tv_right_subtitle
                                                                                        val viewtv_right_subtitle =
                                                                                            ViewBindings.findChildViewById<DbTextView>(view, id)
                                                                                        if (viewtv_right_subtitle != null) {
                                                                                            // Passed 23rd, directly after icon_right_earphone.
                                                                                            id = R.id.tv_right_title
                                                                                            val viewtv_right_title =
                                                                                                ViewBindings.findChildViewById<DbTextView>(view, id)
                                                                                            if (viewtv_right_title != null) {
                                                                                                // The last lookup; once it passes, every required
                                                                                                // view exists and only the cast of the root remains
                                                                                                // before the binding is built.
                                                                                                id = R.id.tv_title
                                                                                                val viewtv_title =
                                                                                                    ViewBindings.findChildViewById<DbTextView>(view, id)
                                                                                                if (viewtv_title != null) {
                                                                                                    // The layout root must be a DbLinerLayout, or this
                                                                                                    // cast throws ClassCastException. The arguments are
                                                                                                    // positional, in the layout's order, which must match the
                                                                                                    // constructor's parameter order.
                                                                                                    return ActivityFindHeadphonesBinding(
                                                                                                        view as DbLinerLayout,
                                                                                                        viewtoolbar_headset,
                                                                                                        viewscroll_view,
                                                                                                        viewlayout_content,
                                                                                                        viewimage_headset,
                                                                                                        viewimage_left_earphone,
                                                                                                        viewimage_right_earphone,
                                                                                                        viewtv_headset_name,
                                                                                                        viewtv_title,
                                                                                                        viewtv_description,
                                                                                                        viewlayout_buttons,
                                                                                                        viewshadow_left,
                                                                                                        viewlayout_left_earphone,
                                                                                                        viewfind_headPhone_left,
                                                                                                        viewicon_left_earphone,
                                                                                                        viewtv_left_title,
                                                                                                        viewtv_left_subtitle,
                                                                                                        viewspace_middle,
                                                                                                        viewshadow_right,
                                                                                                        viewlayout_right_earphone,
                                                                                                        viewfind_headPhone_right,
                                                                                                        viewicon_right_earphone,
                                                                                                        viewtv_right_title,
                                                                                                        viewtv_right_subtitle)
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName returns the full
        // package:type/entry form, so a missing tv_title gives a message ending in
        // "package:id/tv_title", naming the exact view; the inflated tree is then dropped.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

    }

    /**
     * Holds the shared instance; the class has no state, so reusing it is equivalent to creating a
     * new one for each call.
     */
    companion object {

        /**
         * internal makes the instance visible only inside this module.
         */
        internal val instance = FindHeadphonesBindingInflater()

    }
}
