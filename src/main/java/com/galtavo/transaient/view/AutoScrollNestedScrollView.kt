/*
 * A nested scroll view that keeps its content pinned to the bottom while three things hold:
 * autoStickEnabled is set, no finger holds the lock, and stickToBottom is set. The touch listener
 * locks and disables sticking on down or move. On up or cancel it schedules stickRunnable ten
 * seconds later to re-enable sticking and scroll down. onLayout first applies any pendingScrollY
 * once through a posted UiTaskRunnable, then re-sticks after every layout so growing content stays
 * in view. setStickToBottom flips the third condition and notifies its listener.
 */
package com.galtavo.transaient.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.ui.dispatch.UiTaskRunnable
import com.galtavo.transaient.ui.view.DbNestedScrollView

class AutoScrollNestedScrollView(context: Context, attrs: AttributeSet?) :
    DbNestedScrollView(context, attrs) {
    /**
     * -1 means nothing is pending, and any value of 0 or more is consumed by the next onLayout.
     */
    var pendingScrollY = -1
    @JvmField var autoStickEnabled = true
    private var locked = false
    private var stickToBottom = true
    /** Hears each real change of stickToBottom (AudioTranscriptionTv folds or expands its text). */
    var onStickToBottomChangedListener: ((Boolean) -> Unit)? = null

    /** Ten seconds after the finger is lifted, auto-stick is back on and the view sticks again. */
    @JvmField val stickRunnable = Runnable {
        autoStickEnabled = true
        locked = false
        scrollToBottom()
    }

    init {
        setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    locked = true
                    autoStickEnabled = false
                    // Each new down or move cancels the ten-second countdown, so it only ever
                    // counts from the last lift.
                    removeCallbacks(stickRunnable)
                    scrollTo(scrollX, scrollY)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    locked = false
                    removeCallbacks(stickRunnable)
                    // resume auto scrolling ten seconds after the finger is lifted
                    postDelayed(stickRunnable, 10000L)
                }
                MotionEvent.ACTION_MOVE -> {
                    locked = true
                    autoStickEnabled = false
                    removeCallbacks(stickRunnable)
                }
            }
            // Returning false hands the event on to the view's own scrolling and flinging.
            false
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacks(stickRunnable)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // 延迟滚动
        if (pendingScrollY >= 0) {
            val scrollY = pendingScrollY
            // It is reset before posting so a later layout does not post the same scroll again.
            pendingScrollY = -1
            post(UiTaskRunnable(scrollY, 7, this))
        }
        if (!autoStickEnabled || locked || !stickToBottom) return

        // With no height yet there is no viewport to measure against, so the stick is retried in a
        // post.
        if (height <= 0) {
            post { scrollToBottom() }
        } else {
            scrollToBottom()
        }
    }

    fun getBottomScrollOffset(): Int {
        val childCount = childCount
        if (childCount == 0) return 0

        val child = getChildAt(0)
        // Child height plus vertical padding minus the view height, floored at 0. For example,
        // child 2400, padding 20 and 20, and height 1000 give 1440. Content shorter than the view
        // gives 0.
        return (child.measuredHeight + paddingTop + paddingBottom - height).coerceAtLeast(0)
    }

    fun scrollToBottom() {
        if (!autoStickEnabled || locked || !stickToBottom) return

        val childCount = childCount
        if (childCount == 0) return

        val targetScrollY = getBottomScrollOffset()
        // A target of 0 means the content fits, and an equal scrollY needs no call.
        if (targetScrollY > 0 && scrollY != targetScrollY) {
            scrollTo(0, targetScrollY)
        }
    }

    fun setStickToBottom(stick: Boolean) {
        // The listener hears only real changes.
        if (stickToBottom == stick) return
        stickToBottom = stick
        onStickToBottomChangedListener?.invoke(stick)
    }
}
