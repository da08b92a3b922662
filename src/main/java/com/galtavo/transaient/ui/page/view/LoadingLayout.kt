/*
 * Shows a PAG animation while loading, wrapped in a frame with an 80pt bottom margin. Playback
 * follows the window: it starts on attach and stops on detach, so it runs only while the layout is
 * on screen.
 */
package com.galtavo.transaient.ui.page.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import app.insets.ViewExtensions.addFrameLayout
import app.insets.addFrameLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.ui.view.DbFrameLayout
import com.galtavo.transaient.ui.view.DbPAGView

class LoadingLayout(context: Context, attrs: AttributeSet? = null) : DbFrameLayout(context, attrs) {

    private lateinit var pagView: DbPAGView

    /**
     * The loading view shows no title; the message is ignored.
     */
    fun setTitle(msg: String) {
    }

    init {

        addFrameLayout {
            pagView = DbPAGView(context)
            addView(pagView)
        }.run {
            (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = AdaptScreenUtils.pt2Px(80f)
        }

    }
    /**
     * `pagView` is created in `init`, so it is always assigned before the first attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pagView.play()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pagView.stop()
    }
}
