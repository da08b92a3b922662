/*
 * Draws a circular progress ring: a full track circle, a progress arc that starts at the top, and
 * the percentage in the center. onSizeChanged fits a centered square arc rectangle inset by half
 * the thicker stroke. onDraw derives the track radius from the same numbers, so the circle and the
 * arc line up. Colors and text size start from defaults and are replaced by the CircleProgressBar
 * attributes when these are present. Each setter keeps its field and its Paint in step and
 * redraws.
 */
package com.galtavo.transaient.ui.device.set.update

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.insets.ResourceDisplayKt.getColor
import com.blankj.utilcode.util.AdaptScreenUtils
import com.galtavo.transaient.R.styleable
import com.zenderex.atmosphere.skin.R

class FirmwareUpdateView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Bounds of the progress arc. onSizeChanged and the width setters recompute it, and onDraw
     * only reads it.
     */
    private val arcRect = RectF()

    // 自定义属性
    private var progressWidth = AdaptScreenUtils.pt2Px(8f).toFloat()
    /**
     * No attribute overrides this value, so after construction only setBackgroundWidth changes the
     * track width.
     */
    private var backgroundWidth = AdaptScreenUtils.pt2Px(4f).toFloat()
    private var backgroundColor = getColor(R.color.colorbgcomponent, null)
    private var progressColor = Color.parseColor("#BCC2FF")
    private var textColor = Color.parseColor("#212121")
    /**
     * Raw pixels, unless the textSize attribute overrides it; getDimension also returns pixels.
     */
    private var textSize = 40f

    //            0-100
    var progress = 0
        set(value) {
            // Out-of-range values are clamped, so 130 becomes 100 and -5 becomes 0. Every
            // assignment redraws, even when the value is unchanged.
            field = value.coerceIn(0, 100)
            invalidate()
        }

    /**
     * The property initializers above run first, so the paints start from the defaults, and the
     * attributes replace only what the layout supplies.
     */
    init {
        // 背景画笔
        trackPaint.color = backgroundColor
        trackPaint.style = Paint.Style.STROKE
        trackPaint.strokeWidth = backgroundWidth
        trackPaint.strokeCap = Paint.Cap.ROUND

        // 进度画笔
        progressPaint.color = progressColor
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = progressWidth
        progressPaint.strokeCap = Paint.Cap.ROUND

        // 文字画笔
        textPaint.color = textColor
        textPaint.textSize = textSize
        textPaint.textAlign = Paint.Align.CENTER

        // Fake bold text is enabled only on this path, so a view built without attributes draws
        // regular text.
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(it, styleable.CircleProgressBar)
            try {
                progressWidth =
                    typedArray.getDimension(styleable.CircleProgressBar_progressWidth,
                        progressWidth)
                backgroundColor =
                    typedArray.getColor(styleable.CircleProgressBar_backgroundColor,
                        backgroundColor)
                progressColor =
                    typedArray.getColor(styleable.CircleProgressBar_progressColor, progressColor)
                textColor = typedArray.getColor(styleable.CircleProgressBar_textColor, textColor)
                textSize = typedArray.getDimension(styleable.CircleProgressBar_textSize, textSize)
            } finally {
                // Recycled in finally, so the typed array is released even if reading an attribute
                // throws.
                typedArray.recycle()
            }


            trackPaint.strokeWidth = backgroundWidth
            progressPaint.strokeWidth = progressWidth
            trackPaint.color = backgroundColor
            progressPaint.color = progressColor
            textPaint.textSize = textSize
            textPaint.isFakeBoldText = true
            textPaint.color = textColor
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制背景圆环
        val radius = (width.coerceAtMost(height) - maxOf(progressWidth,
            backgroundWidth)) / 2f
        // The radius is half the smaller side minus half the thicker stroke. A 300×200 view with 8
        // px and 4 px strokes gives (200 − 8) / 2 = 96, which matches the arc rectangle's half
        // width.
        canvas.drawCircle(width / 2f, height / 2f, radius, trackPaint)

        // 绘制进度圆弧
        val progressAngle = progress * 360 / 100f

        // The sweep runs clockwise from −90°, the top of the circle. Progress 25 gives 25 * 360 /
        // 100f = 90°. The multiplication is done in Int, and it stays small because progress is
        // clamped to 0–100.
        canvas.drawArc(
            arcRect, -90f, progressAngle, false, progressPaint
        )

        // 绘制文字
        val text = "$progress%"
        // Centers the text vertically. Ascent is negative, so subtracting the average of descent
        // and ascent puts the baseline below the center by half the glyph height.
        val textY = (height / 2f) - ((textPaint.descent() + textPaint.ascent()) / 2)
        canvas.drawText(text, width / 2f, textY, textPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // 更新进度条的矩形区域
        val size = w.coerceAtMost(h)
        val offset = maxOf(progressWidth, backgroundWidth) / 2
        // A square with the smaller side, centered and shrunk by half the thicker stroke so the
        // stroke stays inside the view. A 300×200 view with strokes of 8 and 4 gives an offset of
        // 4 and the rectangle (54, 4, 246, 196).
        arcRect.set(
            (w - size) / 2f + offset,
            (h - size) / 2f + offset,
            (w + size) / 2f - offset,
            (h + size) / 2f - offset
        )
    }

    // Setter 方法，支持动态更新颜色和样式
    fun setProgressColor(color: Int) {
        progressColor = color
        progressPaint.color = color
        invalidate()
    }

    /**
     * The suffix keeps it apart from View's own setBackgroundColor(Int). This method recolors the
     * track paint, not the view background.
     */
    fun setBackgroundColor2(color: Int) {
        backgroundColor = color
        trackPaint.color = color
        invalidate()
    }

    fun setTextColor(color: Int) {
        textColor = color
        textPaint.color = color
        invalidate()
    }

    fun setTextSize(size: Float) {
        textSize = size
        textPaint.textSize = size
        invalidate()
    }

    fun setProgressWidth(color: Float) {
        progressWidth = color
        progressPaint.strokeWidth = color
        // Stroke width feeds both the radius in onDraw and the inset in onSizeChanged. The size
        // may stay the same, so the inset is recomputed here rather than left to layout.
        requestLayout()
        onSizeChanged(width, height, width, height)
        invalidate()
    }


    /**
     * Follows the same re-inset path as setProgressWidth. It is the only way to change the track
     * width, because the attributes do not set it.
     */
    fun setBackgroundWidth(color: Float) {
        backgroundWidth = color
        trackPaint.strokeWidth = color
        requestLayout()
        onSizeChanged(width, height, width, height)
        invalidate()
    }
}
