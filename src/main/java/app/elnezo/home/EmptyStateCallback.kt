/*
 * When the empty state is shown, fills the empty layout with the no-record title and description.
 * It passes a no-op action and false, then sets the top margin of the layout's first grandchild to
 * 104 pt converted to pixels. Other display states are ignored.
 */
package app.elnezo.home

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.gamma.load.ShowCallback
import app.reflect.CompatUtils
import app.ui.click.EmptyLayoutState
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.string.R
import com.galtavo.transaient.ui.page.view.EmptyLayout

class EmptyStateCallback : ShowCallback {
    override fun showCallback(displayStateClass: Class<*>?, content: View?) {
        if (displayStateClass == EmptyLayoutState::class.java) {
            // Assumes content is an EmptyLayout whenever the state is EmptyLayoutState; a null or
            // different view throws here.
            val emptyLayout = content as EmptyLayout
            emptyLayout.setContent(
                CompatUtils.getStringRes(R.string.empty_no_record_content_title),
                CompatUtils.getStringRes(R.string.no_notes_recorded_des),
                NoOpAction,
                false
            )
            val linearLayout = emptyLayout.getChildAt(0)
            // If the first child is not a ViewGroup or its child's params are not LinearLayout
            // params, the margin is left unchanged.
            val imageView = (linearLayout as? ViewGroup)?.getChildAt(0)
            val lp = imageView?.layoutParams
            (lp as? LinearLayout.LayoutParams)?.topMargin =
                AdaptScreenUtils.pt2Px(104f)
        }
    }
}
