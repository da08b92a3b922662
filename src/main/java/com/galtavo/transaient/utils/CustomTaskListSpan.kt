/*
 * Replaces a span of text with a fixed-width row that shows a title, a time line under it and two
 * squares to the right, all drawn with the paint the caller passes in.
 */
package com.galtavo.transaient.utils

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan

class CustomTaskListSpan(
    private val isDone: Boolean,
    private val title: String,
    private val time: String
) : ReplacementSpan() {

    /**
     * The width is always 400, whatever text the span covers. fm is left unchanged, so the line
     * height comes from the font alone.
     */
    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // define total width
        return 400
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // This sets textSize on the passed paint itself, so the squares and any later use of that
        // paint see 30f.
        paint.textSize = 40f
        canvas.drawText(title, x + 20, y.toFloat(), paint)
        paint.textSize = 30f
        canvas.drawText(time, x + 20, y.toFloat() + 50, paint)
        // two boxes to the right of the text
        val cx = x + 300
        // Each square is 40 wide and runs from y-20 to y+20. The squares start at x+300 and x+350,
        // so the second ends at x+390, inside the 400 width.
        val cx2 = x + 350
        val cy = y - 20
        val cy2 = y + 20
        canvas.drawRect(cx, cy.toFloat(), cx + 40, cy2.toFloat(), paint)
        canvas.drawRect(cx2, cy.toFloat(), cx2 + 40, cy2.toFloat(), paint)
    }
}
