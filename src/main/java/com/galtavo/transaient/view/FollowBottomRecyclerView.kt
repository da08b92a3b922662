/*
 * Keeps a vertical list tracking its newest item unless the user has scrolled away from it. When a
 * user drag comes to rest at the bottom, following resumes at once. When it comes to rest anywhere
 * else, following stops and scrollToBottomTask is scheduled on the main looper; after
 * resumeFollowAfterIdleMs it turns following back on and jumps to the last item. autoFollow is the
 * shared flag that callers read.
 */
package com.galtavo.transaient.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class FollowBottomRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var autoFollow = true
    /**
     * Set on DRAGGING and cleared only by the next IDLE, so a fling that follows a drag still
     * counts once it stops, while scrolls that never involve a drag leave follow state untouched.
     */
    private var isDragging = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Follows again and, when the list is idle, scrolls to its last item; a drag or fling in
     * progress is not interrupted, and an empty list is not scrolled.
     */
    private val scrollToBottomTask = Runnable {
        autoFollow = true
        if (scrollState != SCROLL_STATE_IDLE) return@Runnable
        val last = (adapter?.itemCount ?: return@Runnable) - 1
        if (last >= 0) scrollToPosition(last)
    }

    /**
     * 用户松手后多久没有继续拖动，再自动恢复跟随底部。
     */
    var resumeFollowAfterIdleMs: Long = 3000L
        set(value) {
            // Negative values become 0, so the task is posted to run as soon as the looper gets to
            // it.
            field = value.coerceAtLeast(0L)
        }

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    SCROLL_STATE_DRAGGING -> {
                        isDragging = true
                    }
                    SCROLL_STATE_IDLE -> {
                        if (!isDragging) return
                        isDragging = false
                        val adapter = adapter
                        if (adapter == null || adapter.itemCount <= 0) return

                        // No room to scroll further down means the user released the list at its
                        // bottom.
                        if (!recyclerView.canScrollVertically(1)) {
                            autoFollow = true
                            mainHandler.removeCallbacks(scrollToBottomTask)
                        } else {
                            autoFollow = false
                            // Removing before posting keeps a single pending task, so each release
                            // restarts the wait: with 3000 ms, releases at 1 s and 2.5 s give one
                            // jump at 5.5 s.
                            mainHandler.removeCallbacks(scrollToBottomTask)
                            mainHandler.postDelayed(
                                scrollToBottomTask,
                                resumeFollowAfterIdleMs
                            )
                        }
                    }
                }
            }
        })
    }

    override fun onDetachedFromWindow() {
        // Drops any pending jump so it cannot run after the view leaves the window.
        mainHandler.removeCallbacks(scrollToBottomTask)
        super.onDetachedFromWindow()
    }
}
