/*
 * A RecyclerView that follows its newest content at the bottom until the user presses on it. A
 * press sets the touching flag. scrollToBottomIfAllowed then posts a ScrollToBottomRunnable only
 * when the caller forces it or no press is recorded. scrollToBottom clears the flag,
 * smooth-scrolls by the distance still below the viewport and reports false to onScrollFinished.
 * Each onScrolled call reposts scrollIdleTask 100 ms ahead, and detaching removes it.
 */
package com.galtavo.transaient.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.audio2.UiTask
import app.ui.layout2.ScrollToBottomRunnable
import com.blankj.utilcode.util.AdaptScreenUtils

/**
 * 自动滚动到底部的RecyclerView
 */
open class AutoRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    private var touching = false
    var onScrollFinished: ((Boolean) -> Unit)? = null

    private val scrollIdleTask = UiTask(this, 5)

    /**
     * 滚动到底部
     */
    fun scrollToBottom(withOffset: Boolean?) {
        touching = false
        val extra = if (withOffset == true) AdaptScreenUtils.pt2Px(110f) else 0
        // The distance is range minus extent minus offset, which is the pixels still below the
        // viewport. For example, range 3000, extent 1000 and offset 1500 give 500, plus pt2Px(110)
        // when withOffset is true. A null withOffset counts as false.
        smoothScrollBy(
            0,
            computeVerticalScrollRange() - computeVerticalScrollExtent() - computeVerticalScrollOffset() + extra
        )
        onScrollFinished?.invoke(false)
    }

    /**
     * 按需滚动到底部
     * @param forceOrTouching 是否滚动再次主动触摸时滚动
     */
    fun scrollToBottomIfAllowed(forceOrTouching: Boolean) {
        // Without an adapter nothing is posted.
        adapter ?: return
        if (forceOrTouching || !touching) post(
            ScrollToBottomRunnable(
                this,
                0
            )
        )
    }

    final override fun onDetachedFromWindow() {
        removeCallbacks(scrollIdleTask)
        super.onDetachedFromWindow()
    }

    final override fun onScrolled(
        dx: Int, dy: Int
    ) {
        super.onScrolled(dx, dy)
        // Removing before reposting keeps a single pending task, and its 100 ms wait restarts on
        // every scroll step.
        removeCallbacks(scrollIdleTask)
        postDelayed(
            scrollIdleTask,
            100
        )

    }

    final override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            // Only ACTION_DOWN touches the flag here, and lifting the finger does not clear it. It
            // stays set until scrollToBottom runs.
            MotionEvent.ACTION_DOWN -> {
                touching = true
            }
        }
        return super.onTouchEvent(e)
    }
}
