package com.galtavo.transaient.ui.main_audio

import android.text.Layout
import android.widget.TextView

/**
 * 计算文本显示区域里的“最后一行可见内容宽度”
 *
 * 仅在 TextView 已经完成 layout 之后调用才有意义，否则 [getLayout] 可能为 null。
 *
 * 如果 layout 为 null 或没有任何行，会返回 0。
 *
 * @return 浮点数，表示最后一行可见内容的宽度（像素）。
 */
fun TextView.lastLineVisibleWidth() :Float {
    val textLayout: Layout? = layout
    textLayout?: return 0f

    val lineCount= textLayout.lineCount
    if (lineCount == 0) return 0f
    val line = lineCount - 1
    val left = textLayout.getLineLeft(line)
    val right = textLayout.getLineRight(line)
    // Measured from getLineLeft to getLineRight, so the alignment offset is excluded. For example,
    // 30 to 150 gives 120.
    return right - left
}
