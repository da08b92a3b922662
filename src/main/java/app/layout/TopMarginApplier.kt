/*
 * Sets a LinearLayout.LayoutParams top margin to 100pt, converted to pixels.
 */
package app.layout

import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

object TopMarginApplier : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(p: LinearLayout.LayoutParams) {
        p.topMargin = AdaptScreenUtils.pt2Px(100f)
    }
}
