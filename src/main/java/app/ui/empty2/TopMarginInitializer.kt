package app.ui.empty2

import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

/**
 * Sets the top margin of the given linear layout params.
 */
internal object TopMarginInitializer : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(layoutParam: LinearLayout.LayoutParams) {
        // 239 is in adapted pt units; pt2Px converts it to pixels.
        layoutParam.topMargin = AdaptScreenUtils.pt2Px(239f)
    }
}
