// Stand-in for the player SDK's layout helper: the size the player view gives its video child for
// a scale type. 0 fits the video inside the view, 1 fills the view (cropping), 2 stretches to the
// view; any other type takes the custom size where one is given, else fits.
package app.layout

import android.util.Size
import android.view.View

fun computeLayoutSize(
    scaleType: Int,
    parent: View,
    child: View,
    videoWidth: Int,
    videoHeight: Int,
    customWidth: Int,
    customHeight: Int,
): Size {
    val width = parent.measuredWidth.takeIf { it > 0 } ?: parent.width
    val height = parent.measuredHeight.takeIf { it > 0 } ?: parent.height
    if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) return Size(width, height)
    val videoRatio = videoWidth.toFloat() / videoHeight
    val viewRatio = width.toFloat() / height
    return when (scaleType) {
        0 -> if (videoRatio > viewRatio) Size(width, (width / videoRatio).toInt()) else Size((height * videoRatio).toInt(), height)
        1 -> if (videoRatio > viewRatio) Size((height * videoRatio).toInt(), height) else Size(width, (width / videoRatio).toInt())
        2 -> Size(width, height)
        else -> if (customWidth > 0 && customHeight > 0) Size(customWidth, customHeight)
        else computeLayoutSize(0, parent, child, videoWidth, videoHeight, customWidth, customHeight)
    }
}
