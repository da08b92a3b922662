/*
 * Draws a short time string, centred in the view, with one fixed slot per character, and animates
 * each changed digit as a vertical flip. setTime stores the new text and handles each index in one
 * of two ways: it writes the slot's current and target character directly, or it starts a 300 ms
 * ValueAnimator whose listeners receive this view and the slot index. onDraw then reads the
 * index-keyed maps flipProgress, currentChars and targetChars to place every glyph. These maps are
 * the state that setTime, the animation listeners and drawing share.
 */
package com.galtavo.transaient.ui.main_offline.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.annotation.ColorInt
import animation.listeners.FlipTimeAnimationListener
import animation.listeners.ViewAnimatorUpdateListener
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.proider.net.HashCombiner

open class FlipTimeView : View {
    //region 1.定义成员变量
    @JvmField
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = AdaptScreenUtils.pt2Px(40F).toFloat()
        isFakeBoldText = true
        color = Color.WHITE
    }
    @JvmField
    var timeText = "00:00"
    @JvmField
    val animators = LinkedHashMap<Int, ValueAnimator>()
    @JvmField
    val flipProgress = LinkedHashMap<Int, Float>()
    @JvmField
    val currentChars = LinkedHashMap<Int, Char>()
    @JvmField
    val targetChars = LinkedHashMap<Int, Char>()

    companion object {
        const val NO_FLAG = 0
    }

    /**
     * Seeds slots 0 to 4 from the default text, so onDraw has characters and a zero ratio before
     * setTime is first called.
     */
    init {
        repeat("00:00".length) { index ->
            flipProgress[index] = 0f
            currentChars[index] = "00:00"[index]
            targetChars[index] = "00:00"[index]
        }
    }

    //endregion


    final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val text = timeText
        val textSize = paint.textSize
        val y = height / 2f
        // Every non-colon character takes the width of "0", so slots keep a fixed width and the
        // layout does not shift when digits change.
        val digitWidth = paint.measureText("0")
        val colonWidth = paint.measureText(":")
        val splitWidth = AdaptScreenUtils.pt2Px(2F).toFloat()

        // Adds each character's width plus one gap, then removes the trailing gap. For example,
        // "12:34" gives four digit widths, one colon width and four gaps.
        val textWidth = text.fold(0f) { total, ch ->
            total + (if (ch == ':') colonWidth else digitWidth) + splitWidth
        } - splitWidth
        var x = (width - textWidth) / 2f

        for (i in text.indices) {
            val charWidth = if (text[i] == ':') colonWidth else digitWidth
            val drawX = x + charWidth / 2

            // An index with no stored ratio draws as settled.
            val ratio = flipProgress[i] ?: 0f

            canvas.save()


            if (ratio > 0f) {
                // 当前字符向上移出
                val curChar = currentChars[i].toString()
                // The outgoing glyph rises by ratio times textSize, and the textSize/3 offset
                // lowers the baseline so text sits roughly centred on y. For example, at ratio 0.5
                // with 120 px text, it is drawn 60 px above its resting baseline.
                canvas.drawText(curChar, drawX, y - ratio * textSize + textSize / 3, paint)

                // 目标字符
                val tgtChar = targetChars[i].toString()
                // The incoming glyph's y comes from HashCombiner.combine over 1, the ratio, the
                // text size and the centre line, plus the same textSize/3 baseline offset.
                val tgtY = HashCombiner.combine(1f, ratio, textSize, y) + textSize / 3
                canvas.drawText(tgtChar, drawX, tgtY, paint)
            } else {
                // 正常显示
                canvas.drawText(currentChars[i].toString(), drawX, y + textSize / 3, paint)
            }
            canvas.restore()

            // Moves to the next slot by the same width-plus-gap step that textWidth summed, which
            // keeps the string centred.
            x += charWidth + splitWidth
        }
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The 200×60 pt default, in px, applies when the parent sets no limit. AT_MOST caps it at
        // the offered size and EXACTLY takes the parent's size.
        var desiredWidth = AdaptScreenUtils.pt2Px(200F)
        var desiredHeight = AdaptScreenUtils.pt2Px(60F)

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        desiredWidth = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            MeasureSpec.AT_MOST -> minOf(desiredWidth, widthSize)
            else -> desiredWidth
        }
        desiredHeight = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> minOf(desiredHeight, heightSize)
            else -> desiredHeight
        }
        setMeasuredDimension(desiredWidth, desiredHeight)
    }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
    ) : super(context, attrs, defStyleAttr)

    /**
     * All glyphs share this paint, so mid-flip glyphs also take the new colour on the next draw.
     */
    fun setFlipTimeTextColor(@ColorInt color: Int) {
        paint.color = color
        invalidate()
    }

    fun setTime(time: String) {
        // Only lengths 5 and 8 to 13 are accepted; any other length is ignored and leaves the text
        // and running flips untouched.
        if (!arrayOf(5, 8, 9, 10, 11, 12, 13).asList().contains(time.length)) {
            return
        }
        val old = timeText
        timeText = time
        val len = time.length

        for (i in 0 until len) {
            when {
                // A slot skips animation when its character is unchanged or the new character is
                // not a digit, such as ':'. A changed non-digit is written straight into both maps
                // with progress 0. If the old text is empty, every slot goes to the animated
                // branch.
                old.isNotEmpty() &&
                        (old.getOrNull(i) == time[i] || !time[i].isDigit()) -> {
                    if (old.getOrNull(i) != time[i]) {
                        currentChars[i] = time[i]
                        targetChars[i] = time[i]
                        flipProgress[i] = 0f
                    }
                }

                else -> {
                    // A slot past the old text's end has no old character, so it flips from the
                    // new character to itself. For example, going from "00:00" to "00:00:01"
                    // animates slots 5 to 7 this way.
                    val curChar = old.getOrNull(i) ?: time[i]
                    val tgtChar = time[i]
                    // Cancels this slot's previous animator before its characters are replaced, so
                    // one animator at a time drives the slot.
                    animators[i]?.cancel()
                    currentChars[i] = curChar
                    targetChars[i] = tgtChar
                    // Runs 0 to 1 over 300 ms with deceleration. The update listener gets this
                    // view, the slot index and 0, and the end listener also gets the target
                    // character.
                    val animator = ValueAnimator.ofFloat(0f, 1f).apply {
                        duration = 300
                        interpolator = DecelerateInterpolator()
                        addUpdateListener(
                            ViewAnimatorUpdateListener(
                                this@FlipTimeView,
                                i,
                                0
                            )
                        )
                        addListener(
                            FlipTimeAnimationListener(
                                this@FlipTimeView,
                                i,
                                tgtChar
                            )
                        )
                        start()
                    }
                    animators[i] = animator
                }
            }
        }

        // When the new text is shorter, slots past its end are blanked, reset and have their
        // animators cancelled. onDraw only walks the new text's indices.
        if (time.length < old.length) {
            for (i in time.length until old.length) {
                currentChars[i] = ' '
                targetChars[i] = ' '
                flipProgress[i] = 0f
                animators[i]?.cancel()
            }
        }
    }

}
