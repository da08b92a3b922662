package markdown

import metrics.ScreenMetrics

/** Box style whose default sizes are converted from dp values. */
class BoxStyle {
    var padding: Int = smallPadding
    var margin: Int = 0
    var maxHeight: Int = -1
    var minHeight: Int = largePadding
    val gap: Int = mediumPadding
    val border: LineSpacing = LineSpacing()

    /**
     * Converted once, when the companion is first initialized; every BoxStyle instance starts from
     * these pixel values and may override padding, margin and heights.
     */
    companion object {
        /** Default padding in pixels (4dp). */
        @JvmField
        val smallPadding = ScreenMetrics.dpToPx(AppContextHolder.context, 4f)
        /** Default minimum height in pixels (24dp). */
        @JvmField
        val largePadding = ScreenMetrics.dpToPx(AppContextHolder.context, 24f)
        /** Default gap in pixels (8dp). */
        @JvmField
        val mediumPadding = ScreenMetrics.dpToPx(AppContextHolder.context, 8f)
    }
}
