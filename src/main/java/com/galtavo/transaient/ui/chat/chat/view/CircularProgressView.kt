/*
 * Draws a progress ring: a full oval in the border color, with a round-capped arc in the progress
 * color on top that starts at twelve o'clock and sweeps clockwise in proportion to progress over
 * max. The oval sits in a square of side min(width, height) at the view's top-left corner, inset
 * by half the stroke width. Both onSizeChanged and the strokeWidth setter rebuild that square, and
 * each public setter triggers a redraw.
 */
package com.galtavo.transaient.ui.chat.chat.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import app.insets.ResourceDisplayKt

import com.blankj.utilcode.util.AdaptScreenUtils
import com.zenderex.atmosphere.skin.R

import kotlin.math.min

class CircularProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var progress: Int = 0
        set(value) {
            // The value is clamped against max as it stands at the moment of assignment, and
            // coerceIn throws if max is negative.
            field = value.coerceIn(0, max)
            invalidate()
        }

    var max: Int = 100
        set(value) {
            field = value
            invalidate()
        }

    var strokeWidth: Float = AdaptScreenUtils.pt2Px(3f).toFloat()
        set(value) {
            field = value
            borderPaint.color = borderColor
            borderPaint.strokeWidth = value
            progressPaint.color = progressColor
            progressPaint.strokeWidth = value
            val size = min(width, height)
            bounds.set(value / 2, value / 2, size - value / 2, size - value / 2)
            invalidate()
        }

    var progressColor: Int = Color.parseColor("#D8D8D8")
        set(value) {
            field = value
            progressPaint.color = value
            invalidate()
        }

    private val borderColor: Int = ResourceDisplayKt.getColor(R.color.colorborderprimary, null)

    private val borderPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private val progressPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private val bounds = RectF()

    /**
     * Property initializers don't go through the setters, so the paints get their first color and
     * width here, after both Paint objects exist.
     */
    init {
        borderPaint.color = borderColor
        borderPaint.strokeWidth = strokeWidth
        progressPaint.color = progressColor
        progressPaint.strokeWidth = strokeWidth
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawOval(bounds, borderPaint)
        // The sweep is in degrees: a progress of 25 with a max of 100 gives 90, a quarter ring
        // starting at twelve o'clock.
        canvas.drawArc(bounds, -90f, progress * 360f / max, false, progressPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val size = min(w, h)
        val padding = strokeWidth / 2
        // The inset keeps the stroke inside the view: a size of 100 with a stroke of 6 gives
        // bounds from 3 to 97.
        bounds.set(padding, padding, size - padding, size - padding)
    }

}
