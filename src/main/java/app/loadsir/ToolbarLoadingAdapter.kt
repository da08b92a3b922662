/*
 * Adds a toolbar with no title to loading, error and extra-state pages, and gives them the
 * windows_color background. Every callback calls addToolbar, which returns early when a
 * TransaientToolbar is already a direct child. Repeated show and recycle callbacks therefore keep
 * a single toolbar.
 */
package app.loadsir

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.drawable.DrawableBuilder
import app.insets.ResourceDisplayKt.getColor
import app.loadstate.ErrorPageState
import app.loadstate.ExtraState
import app.loadstate.StatePresenter
import com.galtavo.transaient.ui.page.view.LoadingLayout
import com.galtavo.transaient.view.StatusBarToolbar
import com.galtavo.transaient.view.TransaientToolbar
import com.zenderex.atmosphere.skin.R

class ToolbarLoadingAdapter : StatePresenter() {
    override fun bindErrorView(state: ErrorPageState?, target: View) {
        addToolbar(target)
        super.bindErrorView(state, target)
        // The background is set after the base binding, so it replaces whatever the base class
        // set.
        val drawableBuilder = DrawableBuilder()
        drawableBuilder.color = getColor(R.color.windows_color, null)
        target.background = drawableBuilder.build()
    }

    override fun onViewAttached(target: View) {
        addToolbar(target)
        // On attach, only a LoadingLayout gets the background color; other views are left as they
        // are.
        if (target is LoadingLayout) {
            target.setBackgroundColor(getColor(R.color.windows_color, null))
        }
    }

    override fun onExPageShown(extra: ExtraState?, target: View) {
        addToolbar(target)
    }

    /**
     * A recycled page is checked again, and a toolbar is added if it has none.
     */
    override fun onExPageRecycled(extra: ExtraState?, target: View) {
        addToolbar(target)
    }

    companion object {
        /**
         * Unlike the version in ToolbarEmptyAdapter, this one adds no title view.
         */
        fun addToolbar(target: View) {
            val containerView = target as ViewGroup

            val vCount = containerView.childCount
            for (i in 0 until vCount) {
                val child = containerView.getChildAt(i)
                if (child is TransaientToolbar) {
                    return
                }
            }

            containerView.clipChildren = false

            val toolbar: StatusBarToolbar = TransaientToolbar(containerView.context, null)
            toolbar.applyStatusBarMode(0)

            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the toolbar spans the full width,
            // wraps its height and is pinned to the top.
            val setParams = FrameLayout.LayoutParams(-1, -2)
            setParams.gravity = Gravity.TOP
            containerView.addView(toolbar, setParams)
        }
    }
}
