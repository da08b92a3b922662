/*
 * Keeps a custom scroll bar's thumb in step with horizontal scrolling of an image. On each scroll
 * change, the listener maps scrollX over the image's scrollable range onto the thumb's range
 * inside the track and applies the result as the track's left padding. The two IntRef holders
 * cache those ranges and are shared with whoever created the listener.
 */
package app.ui.layout2

import android.view.View
import android.widget.HorizontalScrollView
import com.galtavo.transaient.ui.view.DbImageView
import com.galtavo.transaient.view.ScrollBar
import kotlin.jvm.internal.Ref.IntRef

/**
 * 滚动同步监听器
 * 根据图片的横向滚动位置，按比例同步滚动条滑块的位置
 */
class ScrollSyncListener(
    val maxScroll: IntRef,
    val imgView: DbImageView,
    val scrollView: HorizontalScrollView,
    val barMaxScroll: IntRef,
    val scrollBar: ScrollBar
) : View.OnScrollChangeListener {

    override fun onScrollChange(
        v: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // 获取滚动条绑定布局
        val binding = scrollBar.binding

        // 尚未计算时，计算图片可滚动的最大距离
        if (maxScroll.element == 0) {
            // Computed on the first scroll event, when layout has already set the widths; for
            // example, a 1500 px image in a 1000 px view gives 500.
            maxScroll.element = imgView.width - scrollView.width
        }
        // 尚未计算时，计算滚动条滑块可移动的最大距离
        if (barMaxScroll.element == 0) {
            // With a 300 px track and a 60 px thumb this gives 240, so scrollX 250 of 500 (50%)
            // pads the track by 120 px.
            barMaxScroll.element = binding.track.width - binding.thumb.width
        }

        // 计算当前滚动百分比
        val scrollPercent = scrollX.toFloat() / maxScroll.element.toFloat()
        // 计算滚动条应padding的距离
        val paddingLeft = (barMaxScroll.element.toFloat() * scrollPercent).toInt()
        // 通过左内边距移动滑块
        binding.track.setPadding(paddingLeft, 0, 0, 0)
    }
}
