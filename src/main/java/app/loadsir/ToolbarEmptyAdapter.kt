/*
 * Adds a titled toolbar to empty and error pages. Each state callback calls addToolbar, which puts
 * at most one toolbar at the top of the page container. Repeated callbacks on the same view
 * therefore do not stack toolbars.
 */
package app.loadsir

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.insets.ViewExtensions.addTextView
import app.insets.addTextView
import app.loadstate.EmptyPageState
import app.loadstate.ErrorPageState
import app.loadstate.StatePresenter
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.page.view.EmptyLayout
import com.galtavo.transaient.view.StatusBarToolbar
import com.galtavo.transaient.view.TransaientToolbar

class ToolbarEmptyAdapter : StatePresenter() {
    public override fun onEmptyPageShown(type: EmptyPageState, target: View) {
        addToolbar(target)
        // The target must be an EmptyLayout, or the cast throws.
        val param = (target as EmptyLayout).mImageView?.layoutParams
        if (param is LinearLayout.LayoutParams) {
            // A 40pt value is converted to pixels for the image's top margin.
            param.topMargin = AdaptScreenUtils.pt2Px(40f)
            // The params are set again so the changed margin is applied.
            target.mImageView?.layoutParams = param
        }
    }

    override fun bindErrorView(state: ErrorPageState?, target: View) {
        addToolbar(target)
        // The toolbar is added before the base class binds the error view.
        super.bindErrorView(state, target)
    }

    override fun onViewAttached(target: View) {
        addToolbar(target)
    }

    companion object {
        fun addToolbar(target: View) {
            // The target must be a ViewGroup, or the cast throws.
            val containerView = target as ViewGroup
            val vCount = containerView.childCount
            // Only direct children are checked, so a toolbar nested deeper does not count.
            for (i in 0 until vCount) {
                val child = containerView.getChildAt(i)
                if (child is TransaientToolbar) {
                    return
                }
            }
            // With clipping off, children may draw outside the container's bounds.
            containerView.clipChildren = false
            val toolbar: StatusBarToolbar = TransaientToolbar(containerView.context, null)
            // The title text view goes in at index 0 and is styled by ChatHistoryTextInit.
            toolbar.addTextView(0, ChatHistoryTextInit.instance)
            toolbar.applyStatusBarMode(0)
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the toolbar spans the full width with
            // its natural height and is pinned to the top.
            val setParams = FrameLayout.LayoutParams(-1, -2)
            setParams.gravity = Gravity.TOP
            containerView.addView(toolbar, setParams)
        }
    }
}
