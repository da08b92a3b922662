/*
 * A scrollable text view whose clickable spans fire as soon as a finger touches them. Touch
 * positions are mapped to character offsets through the layout, and the first ClickableSpan at
 * that offset gets the click; other touches go to the normal handling. Long clicks are turned off,
 * and the highlight color is transparent so tapped spans show no tint. BoldAndBlackSpan draws its
 * range in bold black.
 */
package com.galtavo.transaient.ui.main_audio.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.ScrollingMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

class DeepSeekTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(
    context, attrs, defStyleAttr
) {

    private val textBuilder = SpannableStringBuilder()

    private val handler = Handler(Looper.getMainLooper())

    private val spanList = ArrayList<Any>()

    private val grayColor = Color.parseColor("#8A9098")


    init {
        // Lets the text scroll inside the view, which is why onTouchEvent adds scrollX and
        // scrollY.
        movementMethod = ScrollingMovementMethod()
        highlightColor = resources.getColor(android.R.color.transparent, null)
        isClickable = true
        isFocusable = true
        isLongClickable = false
    }
    /**
     * Returns false without calling super, so a long press never starts the default long-click
     * handling.
     */
    public override fun performLongClick(): Boolean {
        return false
    }

    // 触摸事件处理，确保点击可触发
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The touch point, past the padding and the scrolled distance, is mapped to a character
        // offset. The first ClickableSpan there in the shown text fires on ACTION_DOWN, not on
        // release; plain text without spans has none.
        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x.toInt() - totalPaddingLeft + scrollX
            val y = event.y.toInt() - totalPaddingTop + scrollY
            val layout = layout
            val line = layout.getLineForVertical(y)
            val offset = layout.getOffsetForHorizontal(line, x.toFloat())

            val spans = (text as? Spanned)?.getSpans(
                offset, offset,
                ClickableSpan::class.java
            ) ?: emptyArray()
            if (spans.size > 0) {
                // Returning true consumes the down event, so the default handling never receives
                // it.
                spans[0].onClick(this)
                return true
            }
        }
        return super.onTouchEvent(event)
    }
    class BoldAndBlackSpan protected constructor() : StyleSpan(Typeface.NORMAL) {
        override fun updateDrawState(
            ds: TextPaint,
        ) {
            super.updateDrawState(ds)
            // Set after super so black and bold replace whatever the NORMAL style applied.
            ds.color = Color.BLACK
            ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
        }
    }

}
