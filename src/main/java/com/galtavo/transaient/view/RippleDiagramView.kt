/*
 * Draws a row of 38 thin rounded bars whose heights come from barHeights, each centred on the
 * view's vertical middle. onDraw spreads the bars evenly across the width inside a fixed
 * horizontal padding. Any bar shorter than minBarHeight is still drawn at that minimum height but
 * in the inactive colour, while taller bars are drawn in white. Callers write values into
 * barHeights, and each draw reads the current contents.
 */
package com.galtavo.transaient.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.insets.ResourceDisplayKt.getColor
import com.blankj.utilcode.util.AdaptScreenUtils
import com.zenderex.atmosphere.skin.R as SkinR
import kotlin.math.max

class RippleDiagramView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    val barCount = 38
    private val barWidth = AdaptScreenUtils.pt2Px(2f).toFloat()
    val minBarHeight = AdaptScreenUtils.pt2Px(2f).toFloat()
    private val cornerRadius = AdaptScreenUtils.pt2Px(999f).toFloat()
    private val horizontalPadding = AdaptScreenUtils.pt2Px(3.5f).toFloat()
    private val inactiveColor: Int =
        getColor(SkinR.color.colortexttertiary, null)
    private val activeHighColor = getColor(SkinR.color.nw100, null)

    init {
        Color.parseColor("#FFFFFF")
        Color.parseColor("#FFFFFF")
        Color.parseColor("#FFFFFF")
        Color.parseColor("#FFFFFF")
        Color.parseColor("#FFFFFF")
    }

    private val paint = Paint().apply {
        isAntiAlias = true
        color = inactiveColor
    }

    val barHeights = FloatArray(barCount)

    var isPaused = false

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = height / 2f

        // The gap comes from whatever width the bars leave, shared among the 37 gaps: with width
        // 300, padding 7 and bar width 4, bars take 152 and each gap is (300 - 14 - 152) / 37,
        // about 3.6.
        val totalBarsWidth = barCount * barWidth
        val totalSpacing = width - horizontalPadding * 2 - totalBarsWidth
        val spacing = totalSpacing / (barCount - 1)

        val maxHeight = measuredHeight.toFloat()

        var currentX = horizontalPadding

        // Inside the loop, height is the bar's value from the array, not the view's height.
        for (height in barHeights) {
            val barHeightPx = max(height, minBarHeight)
            val startY = centerY - barHeightPx / 2
            val endY = centerY + barHeightPx / 2
            val endX = currentX + barWidth

            // 低于最小高度的柱子用次要颜色，其余为白色
            if (height < minBarHeight) {
                paint.color = inactiveColor
            } else {
                paint.color = Color.WHITE
            }
            canvas.drawRoundRect(currentX, startY, endX, endY, cornerRadius, cornerRadius, paint)

            currentX = endX + spacing
        }
    }
}
