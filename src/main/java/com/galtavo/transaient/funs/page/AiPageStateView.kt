/*
 * Shows AI pages in pay-success, error, loading and no-permission states, each topped by an
 * untitled toolbar. addBar runs first in every state and adds the toolbar only when the root has
 * none, so repeated state changes add no second one. Error and loading views also get the window
 * colour as their background. On loading views, a progress tip becomes the title.
 */
package com.galtavo.transaient.funs.page

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import shape.ShapeBuilder
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ui.page.PageErrorStateType
import com.galtavo.transaient.ui.page.PageLoadingStateType
import com.galtavo.transaient.ui.page.PageStateType
import com.galtavo.transaient.ui.page.PageStateView
import com.galtavo.transaient.ui.page.view.LoadingLayout
import com.galtavo.transaient.view.TransaientToolbar
import com.zenderex.atmosphere.skin.R

class AiPageStateView : PageStateView() {

    /**
     * Checks for an existing toolbar before adding one, so calling this on every state change
     * leaves exactly one toolbar on the root.
     */
    private fun addBar(view: View) {
        val viewGroup = (view as ViewGroup)
        // Only add the toolbar once
        if (viewGroup.childCount.let {
                var hasToolbar = false
                run stope@{
                    repeat(it) {
                        if (viewGroup.getChildAt(it) is TransaientToolbar) {
                            hasToolbar = true
                            return@stope
                        }
                    }
                }
                hasToolbar
            }.not()
        ) {
            viewGroup.clipChildren = false
            TransaientToolbar(viewGroup.context).apply {
                extracted()
            }.also {
                viewGroup.addView(it, FrameLayout.LayoutParams(-1, -2).apply {
                    gravity = Gravity.TOP
                })
            }
        }
    }

    override fun showPaySuccessView(type: PageStateType.Extra, view: View) {
        addBar(view)
    }

    override fun showErrorResultView(type: PageErrorStateType?, view: View) {
        addBar(view)
        // super runs first so the background set after it replaces whatever the base class set.
        super.showErrorResultView(type, view)
        view.background = ShapeBuilder().setSolidColor(R.color.windows_color.getColor()).build()
    }

    override fun showLoadingResultView(type: PageLoadingStateType?, view: View) {
        addBar(view)
        // Views that are not a LoadingLayout get only the toolbar: no title and no background
        // colour.
        if (view is LoadingLayout) {
            if (type is PageLoadingStateType.LOADING_PROGRESS) {
                // A null tip sets an empty title rather than leaving the previous one.
                view.setTitle(type.tip ?: "")
            }
            view.setBackgroundColor(R.color.windows_color.getColor())
        }
    }

    /**
     * Only adds the toolbar; the base no-permission behaviour is not called.
     */
    override fun showNoPermissionResultView(type: PageStateType.Extra, view: View) {
        addBar(view)
    }
}
