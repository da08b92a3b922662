/*
 * Pads a text line's font metrics up to a fixed height, spreading the missing space above and
 * below the glyphs.
 */
package com.galtavo.transaient.ui.note.view.perform

import android.graphics.Paint
import android.text.style.LineHeightSpan

class CenteredLineHeightSpan(private val lineHeight: Int) : LineHeightSpan {
    override fun chooseHeight(
        text: CharSequence, start: Int, end: Int,
        spanstartv: Int, v: Int, fm: Paint.FontMetricsInt
    ) {
        val originalHeight = fm.descent - fm.ascent
        if (originalHeight <= 0 || originalHeight >= lineHeight) {
            return
        }

        // 计算需要添加的行间距
        val extraSpace = lineHeight - originalHeight
        // If the extra space is odd, the spare pixel goes below: a height of 26 with a target of
        // 31 gives 2 above and 3 below.
        val half = extraSpace / 2
        val rest = extraSpace - half

        // 调整基线位置
        fm.ascent -= half
        fm.top -= half
        fm.descent += rest
        fm.bottom += rest
    }
}
