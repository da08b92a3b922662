/*
 * Holds a layout-params callback that sets a 4 pt left margin, converted to pixels through
 * AdaptScreenUtils.
 */
package animation.listeners

import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

object LeftMarginLayout {
    val leftMarginParams: (LinearLayout.LayoutParams) -> Unit = { params ->
        params.leftMargin = AdaptScreenUtils.pt2Px(4f)
    }
}
