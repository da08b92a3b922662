/*
 * Inflates the equalizer screen layout and builds its view binding, checking that each required
 * child view exists. The lookups run in a fixed order, each nested inside the success of the one
 * before, and the id variable tracks the current lookup so the first missing view is named in the
 * thrown exception. The shadow layout, toolbar and title are only checked for presence and are not
 * passed to the binding. The object is itself a function from LayoutInflater to binding, so it can
 * be passed wherever such a factory is expected.
 */
package app.equalizer

import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityEqualizerBinding
import com.galtavo.transaient.ui.device.set.equalizer.view.EqualizerView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.ui.view.shadow.ShadowLayout
import com.galtavo.transaient.view.TransaientToolbar

object EqualizerBindingInflater : (LayoutInflater) -> ActivityEqualizerBinding {
    override fun invoke(inflater: LayoutInflater): ActivityEqualizerBinding {
        // With a null parent and attachToRoot false the root stays detached; the caller must
        // attach it, for example through setContentView.
        val root = inflater.inflate(R.layout.activity_equalizer, null, false)
        // Holds the id of the view being looked up, so a missing one can be reported.
        var id = R.id.activity_equalizer_left_ll
        // findChildViewById searches the root's descendants and returns null, rather than
        // throwing, when the id is absent.
        val leftLayout = ViewBindings.findChildViewById<DbLinerLayout>(root, id)
        if (leftLayout != null) {
            id = R.id.activity_equalizer_ll
            val equalizerLayout = ViewBindings.findChildViewById<LinearLayout>(root, id)
            if (equalizerLayout != null) {
                id = R.id.activity_equalizer_reset_iv
                val resetIcon = ViewBindings.findChildViewById<ImageView>(root, id)
                if (resetIcon != null) {
                    id = R.id.activity_equalizer_reset_tv
                    val resetText = ViewBindings.findChildViewById<DbTextView>(root, id)
                    if (resetText != null) {
                        id = R.id.activity_equalizer_right_ll
                        val rightLayout = ViewBindings.findChildViewById<DbLinerLayout>(root, id)
                        if (rightLayout != null) {
                            id = R.id.activity_equalizer_save_tv
                            val saveText = ViewBindings.findChildViewById<DbTextView>(root, id)
                            if (saveText != null) {
                                id = R.id.activity_equalizer_scroll_view
                                val scrollView = ViewBindings.findChildViewById<HorizontalScrollView>(root, id)
                                if (scrollView != null) {
                                    id = R.id.activity_manager_bottom_content_ll
                                    // This view is required but not kept in the binding; only its
                                    // presence is verified, as with the toolbar and title below.
                                    if (ViewBindings.findChildViewById<ShadowLayout>(root, id) != null) {
                                        id = R.id.equalizer_view
                                        val equalizerView = ViewBindings.findChildViewById<EqualizerView>(root, id)
                                        if (equalizerView != null) {
                                            id = R.id.toolbar_headset
                                            if (ViewBindings.findChildViewById<TransaientToolbar>(root, id) != null) {
                                                id = R.id.tv_title
                                                if (ViewBindings.findChildViewById<DbTextView>(root, id) != null) {
                                                    // The root is cast to DbLinerLayout, so the layout's
                                                    // top element must be that type or a
                                                    // ClassCastException follows.
                                                    return ActivityEqualizerBinding(
                                                        root as DbLinerLayout,
                                                        leftLayout,
                                                        equalizerLayout,
                                                        resetIcon,
                                                        resetText,
                                                        rightLayout,
                                                        saveText,
                                                        scrollView,
                                                        equalizerView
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
        // Reached only when a lookup returned null. For example, if resetText is missing, id still
        // holds R.id.activity_equalizer_reset_tv, so that resource name is reported and the later
        // views are never looked up.
        throw kotlin.NullPointerException(
            "Missing required view with ID: ".plus(root.resources.getResourceName(id))
        )
    }
}
