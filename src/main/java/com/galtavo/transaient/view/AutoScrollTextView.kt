/*
 * A self-scrolling text view that shows the last lines of its text after each update, unless a
 * finger is on it. While touching, setText only stores the newest text and buffer type. One second
 * after the finger lifts, autoScrollRunnable, built around autoScrollTask, is posted on the UI
 * thread. That task clears the flag and applies the stored text through setText, which then
 * scrolls to the end. A new down or move within that second removes the runnable from the main
 * handler, so the wait starts over.
 */
package com.galtavo.transaient.view

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import app.insets.ActionRunnable
import com.blankj.utilcode.util.ThreadUtils

open class AutoScrollTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Only the latest held text is kept, and each setText during a touch overwrites the previous
     * one.
     */
    private var pendingText: CharSequence? = null
    private var pendingBufferType: BufferType? = null
    private var touching = false

    init {
        // ScrollingMovementMethod lets the view scroll its own text, which the scrollTo calls in
        // setText rely on.
        movementMethod = ScrollingMovementMethod.getInstance()
        isVerticalScrollBarEnabled = true
    }

    /**
     * Runs once the finger has lifted: the touch flag is cleared, then text held back meanwhile is
     * applied (only when both the text and the buffer type are set) and forgotten.
     */
    private val autoScrollTask: () -> Unit = {
        touching = false
        val latestText = pendingText
        val latestBufferType = pendingBufferType
        if (latestText != null && latestBufferType != null) {
            setText(latestText, latestBufferType)
            pendingText = null
            pendingBufferType = null
        }
    }

    private val autoScrollRunnable = ActionRunnable(autoScrollTask, 3)

    fun getTextViewContentHeight(): Int {
        val textLayout = layout
        // The top of the line after the last one is the full text height. With no layout yet the
        // text counts as 0 high.
        val height = if (textLayout != null) textLayout.getLineTop(lineCount) else 0
        val padding = compoundPaddingTop + compoundPaddingBottom
        return padding + height
    }

    final override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Cancelling on both down and move keeps held text from being applied in the middle of
            // a gesture.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                ThreadUtils.getMainHandler().removeCallbacks(autoScrollRunnable)
                touching = true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 延迟 1 秒执行
                ThreadUtils.runOnUiThreadDelayed(
                    autoScrollRunnable,
                    1000L
                )
            }
        }
        return super.onTouchEvent(event)
    }

    final override fun setText(text: CharSequence?, type: BufferType?) {
        if (touching) {
            pendingText = text
            pendingBufferType = type
        } else {
            super.setText(text, type)
            val textLayout = layout
            if (textLayout != null) {
                // 滚动使末尾的行可见
                if (getTextViewContentHeight() <= height) {
                    scrollTo(0, 0)
                } else {
                    val visibleHeight = height - compoundPaddingTop - compoundPaddingBottom
                    if (visibleHeight > 0) {
                        // Empty text gives lineCount 0, so lastLine is clamped to 0.
                        var lastLine = lineCount - 1
                        if (lastLine < 0) lastLine = 0
                        var firstLine = lastLine
                        while (firstLine > 0 && textLayout.getLineBottom(lastLine) - textLayout.getLineTop(
                                firstLine - 1
                            ) <= visibleHeight
                        ) {
                            firstLine--
                        }
                        scrollTo(0, textLayout.getLineTop(firstLine))
                    }
                }
            }
        }
    }
}
