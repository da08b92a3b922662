/*
 * Inflates the pay activity layout and looks up nine children by id, keeping seven of them plus
 * the root for the ActivityPayBinding. Each lookup reuses idx, so the failure path can name
 * exactly which id was absent. The first missing view stops inflation with an exception, so a
 * partial binding is never built.
 */
package app.pay2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.galtavo.transaient.R
import com.galtavo.transaient.databinding.ActivityPayBinding
import com.galtavo.transaient.ui.pay.view.PayBtnView
import com.galtavo.transaient.ui.pay.view.VipTabView
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbTextView
import com.galtavo.transaient.view.TransaientToolbar

/** Inflates [ActivityPayBinding], throwing when a required view is missing from the layout. */
internal object ActivityPayBindingInflater {
    operator fun invoke(inflater: LayoutInflater): ActivityPayBinding {
        // With a null parent and attachToRoot false, the inflated root comes back detached;
        // whoever uses the binding must attach it.
        val root = inflater.inflate(R.layout.activity_pay, null, false)
        var idx = R.id.activity_pay_record
        val record = ViewBindings.findChildViewById<DbTextView>(root, idx) ?: return bad(root, idx)
        idx = R.id.activity_pay_scrollView
        // The scroll view is only checked for presence and never passed to the binding, yet a
        // missing one still aborts inflation.
        ViewBindings.findChildViewById<NestedScrollView>(root, idx) ?: return bad(root, idx)
        idx = R.id.bg
        val bg = ViewBindings.findChildViewById<ImageView>(root, idx) ?: return bad(root, idx)
        idx = R.id.item_bottom_layout
        val bottom = ViewBindings.findChildViewById<PayBtnView>(root, idx) ?: return bad(root, idx)
        idx = R.id.subtitle
        val subtitle = ViewBindings.findChildViewById<DbTextView>(root, idx) ?: return bad(root, idx)
        idx = R.id.title
        val title = ViewBindings.findChildViewById<DbTextView>(root, idx) ?: return bad(root, idx)
        idx = R.id.toolbar
        val toolbar = ViewBindings.findChildViewById<TransaientToolbar>(root, idx) ?: return bad(root, idx)
        idx = R.id.vip_content
        // Like the scroll view, vip_content is required to exist but is not kept.
        ViewBindings.findChildViewById<DbFrameLayout>(root, idx) ?: return bad(root, idx)
        idx = R.id.vip_tab_view
        val tabs = ViewBindings.findChildViewById<VipTabView>(root, idx) ?: return bad(root, idx)
        // The cast assumes the layout's root element is a ConstraintLayout; any other root type
        // throws ClassCastException here.
        return ActivityPayBinding(
            root as ConstraintLayout,
            record,
            bg,
            bottom,
            subtitle,
            title,
            toolbar,
            tabs
        )
    }

    /**
     * Returning Nothing lets each elvis branch type-check as a return. The id is resolved to its
     * resource name, so a missing toolbar is reported as package:id/toolbar.
     */
    private fun bad(root: View, id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
}
