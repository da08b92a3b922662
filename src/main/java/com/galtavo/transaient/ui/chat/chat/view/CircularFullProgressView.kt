/*
 * Draws a round progress indicator: a stroked outer ring in the track colour, a filled inner disc,
 * and a pie wedge over the disc that starts at twelve o'clock and sweeps progress/max of a full
 * turn. onSizeChanged works out the two bounding rectangles once per size, and onDraw reuses them.
 * updatePaints pushes colours and stroke width into the paints, and each property setter
 * invalidates so the next frame shows the change.
 */
package com.galtavo.transaient.ui.chat.chat.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import app.insets.ResourceDisplayKt.getColor

import com.blankj.utilcode.util.AdaptScreenUtils
import com.zenderex.atmosphere.skin.R

import kotlin.math.min

class CircularFullProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 进度条画笔
    private val trackPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    // 进度条填充画笔
    private val progressPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    // 内部空白圆画笔
    private val innerCirclePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    // 进度条进度填充画笔
    private val progressFillPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    // 当前进度 (0-max)
    var progress: Int = 0
        set(value) {
            // Clamped against max as it stands at assignment: with max 100, setting 150 stores
            // 100.
            field = value.coerceIn(0, max)
            invalidate()
        }

    // 最大进度
    var max: Int = 100
        set(value) {
            field = value
            invalidate()
        }

    // 进度条宽度
    var strokeWidth: Float = AdaptScreenUtils.pt2Px(3f).toFloat()
        set(value) {
            field = value
            // Re-applies the width to the paints and recomputes the bounds for the current size.
            updatePaints()
            onSizeChanged(width, height, width, height)
            invalidate()
        }

    // 进度条颜色
    var progressColor: Int = getColor(R.color.nb40, null)
        set(value) {
            field = value
            progressPaint.color = value
            progressFillPaint.color = value
            invalidate()
        }

    // 未填充部分颜色
    val trackColor: Int = getColor(R.color.nb40, null)

    // 内部空白圆颜色
    var innerCircleColor: Int = Color.parseColor("#E7E7E7")
        set(value) {
            field = value
            innerCirclePaint.color = value
            invalidate()
        }

    // 绘制矩形范围
    private val outerBounds = RectF()
    // 内部圆形范围
    private val innerBounds = RectF()

    init {
        // 初始化画笔颜色与宽度
        updatePaints()
    }

    fun updatePaints() {
        // trackColor is read-only, so the ring's colour is fixed at construction.
        trackPaint.color = this.trackColor
        trackPaint.strokeWidth = strokeWidth

        progressPaint.color = this.progressColor
        progressPaint.strokeWidth = strokeWidth

        // 更新内部圆颜色
        innerCirclePaint.color = innerCircleColor

        // 更新进度填充颜色
        progressFillPaint.color = this.progressColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制外部圆形未填充部分
        canvas.drawOval(outerBounds, trackPaint)

        //  绘制内部空白
        canvas.drawOval(innerBounds, innerCirclePaint)

        // 填充内部扇形区域（进度部分）
        val progressAngle = 360f * progress / max
        if (progress > 0) {
            canvas.drawArc(
                innerBounds,
                -90f,
                progressAngle,
                true,
                progressFillPaint
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The circle uses the smaller side and sits at the top-left, so in a 100×80 view with a 3
        // px stroke the ring spans 1.5 to 78.5.
        val size = min(w, h)

        // 计算外部圆形区域（在进度条中间绘制）
        val radiusOffset = strokeWidth / 2
        // The stroke is centred on the oval's outline, so insetting by half its width keeps the
        // ring inside the view.
        outerBounds.set(radiusOffset, radiusOffset, size - radiusOffset, size - radiusOffset)

        // 计算内部圆形区域（考虑进度条宽度，留出空隙）
        val innerRadiusOffset = strokeWidth + 1f // 1f是填充圆和进度条之间的空隙
        // Insetting by stroke width plus 1 leaves a 1 px gap between the ring's inner edge and the
        // disc; in the 100×80 example the disc spans 4 to 76.
        innerBounds.set(
            innerRadiusOffset,
            innerRadiusOffset,
            size - innerRadiusOffset,
            size - innerRadiusOffset
        )
    }
}
