/*
 * Sets 16pt left and right margins on the LinearLayout params passed in, converted to pixels by
 * AdaptScreenUtils.pt2Px.
 */
package app.setting

import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

internal object LayoutParamsMarginLambda : (LinearLayout.LayoutParams) -> Unit {
    override fun invoke(lp: LinearLayout.LayoutParams) {
        lp.leftMargin = AdaptScreenUtils.pt2Px(16f)
        lp.rightMargin = AdaptScreenUtils.pt2Px(16f)
    }
}
