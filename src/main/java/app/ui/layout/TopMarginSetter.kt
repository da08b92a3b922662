/*
 * Sets a LinearLayout child's top margin in pixels: 32 pt for kind 0 (large), 16 pt otherwise.
 */
package app.ui.layout

import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

class TopMarginSetter(val kind: Int) : (LinearLayout.LayoutParams) -> Unit {
    companion object {
        val large = TopMarginSetter(0)
        val small = TopMarginSetter(1)
    }
    override fun invoke(lp: LinearLayout.LayoutParams) {
        // Any kind other than 0, not just 1, gets 16 pt.
        when (kind) {
            0 -> lp.topMargin = AdaptScreenUtils.pt2Px(32f)
            else -> lp.topMargin = AdaptScreenUtils.pt2Px(16f)
        }
    }
}
