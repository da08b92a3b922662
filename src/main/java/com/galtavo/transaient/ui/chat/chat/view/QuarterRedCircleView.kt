/*
 * Draws a ring in the colorprimary_a22 color, centered in the view, with a 90-degree arc in
 * colorprimary laid over it from twelve o'clock clockwise. The ring and the arc share one stroke
 * width, and the radius leaves room for half of that stroke.
 */
package com.galtavo.transaient.ui.chat.chat.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import app.insets.ResourceDisplayKt

import com.blankj.utilcode.util.AdaptScreenUtils
import com.zenderex.atmosphere.skin.R

import kotlin.math.min

class QuarterRedCircleView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {

    private val backgroundPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeWidth = AdaptScreenUtils.pt2Px(3f).toFloat()
        color = ResourceDisplayKt.getColor(R.color.colorprimary_a22, null)
        isAntiAlias = true
    }

    /**
     * The copy constructor carries over the stroke style, width and anti-aliasing, so only the
     * color differs between the ring and the arc.
     */
    private val arcPaint = Paint(backgroundPaint).apply {
        color = ResourceDisplayKt.getColor(R.color.colorprimary, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 获取视图尺寸
        val width = this.width.toFloat()
        val height = this.height.toFloat()

        // 计算圆心
        val centerX = width / 2
        val centerY = height / 2

        // 绘制圆圈
        val radius = min(width, height) / 2 - backgroundPaint.strokeWidth / 2
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint)

        // 计算圆弧的矩形边界
        val arcRectF = RectF(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )

        // 绘制圆弧（90度）
        val startAngle = -90f // 12点方向
        val sweepAngle = 90f // 90度（四分之一）

        canvas.drawArc(arcRectF, startAngle, sweepAngle, false, arcPaint)
    }
}
