/*
 * Shows the AI chat history page in its empty, error and loading states, each with a top toolbar
 * titled with the chat-history string. The shared addBar step runs first in every shown state and
 * adds the toolbar to the state's root view only when none is present. This keeps repeated state
 * switches from stacking toolbars. Empty views also get their image pushed down.
 */
package com.galtavo.transaient.funs.page

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.galtavo.string.R.string
import com.galtavo.transaient.ext.fparams
import com.galtavo.transaient.ext.getColor
import com.galtavo.transaient.ext.getPt
import com.galtavo.transaient.ext.getString
import com.galtavo.transaient.ext.setTextPtSize
import com.galtavo.transaient.ext.textView
import com.galtavo.transaient.ui.page.PageEmptyStateType
import com.galtavo.transaient.ui.page.PageErrorStateType
import com.galtavo.transaient.ui.page.PageLoadingStateType
import com.galtavo.transaient.ui.page.PageStateView
import com.galtavo.transaient.ui.page.view.EmptyLayout
import com.galtavo.transaient.view.TransaientToolbar
import com.zenderex.atmosphere.skin.R

class AiHistoryPageStateView : PageStateView() {

    /**
     * The view must be a ViewGroup, or the cast throws ClassCastException.
     */
    private fun addBar(view: View) {
        val viewGroup = view as ViewGroup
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
            // Turned off so children, the toolbar among them, may draw outside the container's
            // bounds.
            viewGroup.clipChildren = false
            TransaientToolbar(viewGroup.context).apply {
                textView(0) {
                    setText(string.ai_chat_history.getString())
                    setTextPtSize(18)
                    setTextColor(R.color.colortextprimary.getColor())
                    // -1 is MATCH_PARENT on both axes, so the title fills the toolbar and centres
                    // in it.
                    fparams(-1, -1) {
                        gravity = Gravity.CENTER
                    }
                    gravity = Gravity.CENTER
                }
                extracted()
            }.also {
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, pinned to the top of
                // the frame.
                viewGroup.addView(it, FrameLayout.LayoutParams(-1, -2).apply {
                    gravity = Gravity.TOP
                })
            }
        }
    }

    /**
     * The view must be an EmptyLayout. Its image gets a 40 pt top margin only if it exists and has
     * LinearLayout params, and super is not called.
     */
    override fun showEmptySuccessView(type: PageEmptyStateType, view: View) {
        addBar(view)
        (((view as EmptyLayout).mImageView?.layoutParams) as? LinearLayout.LayoutParams)?.apply {
            topMargin = 40.getPt()
            view.mImageView?.layoutParams = this
        }
    }

    override fun showErrorResultView(type: PageErrorStateType?, view: View) {
        addBar(view)
        // The toolbar goes in before the base class fills the error view.
        super.showErrorResultView(type, view)
    }

    /**
     * Only adds the toolbar; the base loading behaviour is not called.
     */
    override fun showLoadingResultView(type: PageLoadingStateType?, view: View) {
        addBar(view)
    }
}
