/*
 * Draws a bar dividerHeight pixels tall under each attached child, in the given colour. Each bar
 * spans from the parent's left padding plus startInset to its right padding edge and starts below
 * the child's bottom margin. With showLastDivider false the last attached child gets no bar.
 */
package com.galtavo.transaient.view

import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

/**
 * 自定义分割线
 */
class DividerItemDecoration(
    private val dividerHeight: Float,
    private val color: Int,
    private val startInset: Int,
    private val showLastDivider: Boolean
) : RecyclerView.ItemDecoration() {
    private val paint = Paint()

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        paint.color = color
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        // With showLastDivider false and no children this is -1, and the loop range is empty.
        val childCount = if (showLastDivider) parent.childCount else parent.childCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            val bottom = top + dividerHeight

            // 应用起始端缩进（从左边缩进）
            c.drawRect(
                left + startInset.toFloat(), top.toFloat(), right.toFloat(), bottom, paint
            )
        }
    }
}
