/*
 * Inflates one ElneZo list item under a given parent and returns its binding only after checking
 * that every required child view exists. The lookups run in a fixed order, each nested inside the
 * previous success, so only the first missing ID is reported, as a NullPointerException carrying
 * the full resource name. The root itself must be a DbFrameLayout. The found views go to the
 * binding constructor in that constructor's argument order, not in lookup order.
 */
package app.rentevio

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.emoji.widget.EmojiTextView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.LayoutElneZoItemBinding
import com.galtavo.transaient.ui.flash_record.home.view.ElneZoImageDecorationView
import com.galtavo.transaient.ui.flash_record.view.GradientTextView
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.ui.view.DbLinerLayout
import com.galtavo.transaient.ui.view.DbTextView

/**
 * The class is a two-argument function, so the shared instance can be passed wherever an
 * (inflater, parent) to binding function is accepted.
 */
class ElneZoItemInflater : Function2<LayoutInflater, ViewGroup, LayoutElneZoItemBinding> {
    companion object {
        /**
         * JvmField exposes the shared instance as a static field to Java callers; the class has no
         * state, so one instance serves every call.
         */
        @JvmField
        val inflater: ElneZoItemInflater = ElneZoItemInflater()
    }

    /**
     * Returns a binding only when all nine child lookups succeed; otherwise it throws before
     * anything is returned.
     */
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): LayoutElneZoItemBinding {
        // Passing the parent with attachToRoot false lets the root take layout params suited to
        // the parent while leaving it detached, so the caller decides when it is added.
        val root: View = inflater.inflate(R.layout.layout_elne_zo_item, parent, false)
        // findChildViewById searches beneath root; a missing ID yields null and leads to the
        // matching else branch at the bottom of the chain.
        val elneZoImageDecorationView: ElneZoImageDecorationView? = ViewBindings.findChildViewById<ElneZoImageDecorationView>(root, R.id.elneZoImageDecorationView)
        if (elneZoImageDecorationView != null) {
            // The views layout_flash_record_item_1 and layout_flash_record_item_bg are both
            // DbImageView and are told apart only by ID.
            val view: DbImageView? = ViewBindings.findChildViewById<DbImageView>(root, R.id.layout_flash_record_item_1)
            if (view != null) {
                val linearLayout: DbLinerLayout? = ViewBindings.findChildViewById<DbLinerLayout>(root, R.id.layout_flash_record_item_2)
                if (linearLayout != null) {
                    val imageView: DbImageView? = ViewBindings.findChildViewById<DbImageView>(root, R.id.layout_flash_record_item_bg)
                    if (imageView != null) {
                        // Content and title both use GradientTextView, while time is a plain
                        // DbTextView and the emoji uses EmojiTextView.
                        val textView: GradientTextView? = ViewBindings.findChildViewById<GradientTextView>(root, R.id.layout_flash_record_item_content)
                        if (textView != null) {
                            val emojiView: EmojiTextView? = ViewBindings.findChildViewById<EmojiTextView>(root, R.id.layout_flash_record_item_emoji)
                            if (emojiView != null) {
                                val timeView: DbTextView? = ViewBindings.findChildViewById<DbTextView>(root, R.id.layout_flash_record_item_time)
                                if (timeView != null) {
                                    val titleView: GradientTextView? = ViewBindings.findChildViewById<GradientTextView>(root, R.id.layout_flash_record_item_title)
                                    if (titleView != null) {
                                        val dbFrameLayout: DbFrameLayout? = ViewBindings.findChildViewById<DbFrameLayout>(root, R.id.layout_flash_record_root)
                                        if (dbFrameLayout != null) {
                                            // The inflated root is cast to DbFrameLayout and
                                            // passed first; layout_flash_record_root is a separate
                                            // required child found beneath it. The rest follow in
                                            // the layout's order.
                                            return LayoutElneZoItemBinding(root as DbFrameLayout, dbFrameLayout, imageView, linearLayout, view, titleView, textView, elneZoImageDecorationView, timeView, emojiView)
                                        } else {
                                            // getResourceName turns the numeric ID into its
                                            // package:type/name form so the message points at the
                                            // exact view; this branch runs only when all eight
                                            // earlier views were found.
                                            val missingId = root.resources.getResourceName(R.id.layout_flash_record_root)
                                            throw NullPointerException("Missing required view with ID: $missingId")
                                        }
                                    } else {
                                        val missingId = root.resources.getResourceName(R.id.layout_flash_record_item_title)
                                        throw NullPointerException("Missing required view with ID: $missingId")
                                    }
                                } else {
                                    val missingId = root.resources.getResourceName(R.id.layout_flash_record_item_time)
                                    throw NullPointerException("Missing required view with ID: $missingId")
                                }
                            } else {
                                val missingId = root.resources.getResourceName(R.id.layout_flash_record_item_emoji)
                                throw NullPointerException("Missing required view with ID: $missingId")
                            }
                        } else {
                            val missingId = root.resources.getResourceName(R.id.layout_flash_record_item_content)
                            throw NullPointerException("Missing required view with ID: $missingId")
                        }
                    } else {
                        val missingId = root.resources.getResourceName(R.id.layout_flash_record_item_bg)
                        throw NullPointerException("Missing required view with ID: $missingId")
                    }
                } else {
                    val missingId = root.resources.getResourceName(R.id.layout_flash_record_item_2)
                    throw NullPointerException("Missing required view with ID: $missingId")
                }
            } else {
                val missingId = root.resources.getResourceName(R.id.layout_flash_record_item_1)
                throw NullPointerException("Missing required view with ID: $missingId")
            }
        } else {
            // This branch is reached first when the decoration view is absent, and no other lookup
            // runs in that case.
            val missingId = root.resources.getResourceName(R.id.elneZoImageDecorationView)
            throw NullPointerException("Missing required view with ID: $missingId")
        }
    }
}
