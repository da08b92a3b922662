/*
 * Switches one TextView into endless marquee scrolling and back, saving its earlier ellipsize and
 * repeat limit so that stopping restores them. setSupportMarquee must come first, because start
 * and stop do nothing until a view is set. Starting posts a MarqueeRunnable to the main thread
 * after 400 ms, and that runnable selects the view.
 */
package com.galtavo.transaient.ui.view

import android.text.TextUtils
import android.widget.TextView
import com.blankj.utilcode.util.ThreadUtils
import java.lang.ref.WeakReference

/**
 * 跑马灯控制器
 */
class WrapperMarquee : IWrapperMarquee {

    //记时器
    private var runnableMarquee: Runnable? = null

    private var mTextView: TextView? = null

    //上一次跑马灯重复次数记录
    private var lastMarqueeRepeatLimit = 3

    //上一次ellipsize 属性值记录
    private var lastEllipsize: TextUtils.TruncateAt? = null

    override fun isSupportMarquee(): Boolean {
        return mTextView != null
    }

    override fun setSupportMarquee(mTextView: TextView) {
        this.mTextView = mTextView
        this.runnableMarquee = MarqueeRunnable(WeakReference(mTextView))
        mTextView.setSingleLine()
        mTextView.isHorizontalFadingEdgeEnabled = true
        mTextView.setFadingEdgeLength(10)
    }

    override fun startTvMarquee() {
        mTextView?.let {
            // Saves the original values only when the view is not already in endless-marquee mode,
            // so a second start does not overwrite them with marquee values.
            if (it.getEllipsize() != TextUtils.TruncateAt.MARQUEE || it.getMarqueeRepeatLimit() != -1) {
                lastEllipsize = it.getEllipsize()
                lastMarqueeRepeatLimit = it.getMarqueeRepeatLimit()
            }
            it.setEllipsize(TextUtils.TruncateAt.MARQUEE)
            it.setMarqueeRepeatLimit(-1)
            if (runnableMarquee != null) {
                // Drops any pending restart before reposting, so repeated starts leave a single
                // delayed restart.
                ThreadUtils.getMainHandler().removeCallbacks(runnableMarquee!!)
                ThreadUtils.runOnUiThreadDelayed(runnableMarquee, 400)
            }
        }
    }

    //关闭跑马灯
    override fun stopTvMarquee() {
        mTextView?.let {
            // Falls back to END truncation when nothing was saved.
            val lastEllipsize = lastEllipsize
            it.ellipsize = if (lastEllipsize != null) {
                lastEllipsize
            } else {
                TextUtils.TruncateAt.END
            }
            it.setMarqueeRepeatLimit(lastMarqueeRepeatLimit)
            ThreadUtils.getMainHandler().removeCallbacks(runnableMarquee!!)
            // Deselecting the view halts the scroll.
            it.isSelected = false
        }
    }
}
