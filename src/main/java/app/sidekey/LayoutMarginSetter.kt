/*
 * Gives a LinearLayout child equal 16 pt left and right margins, converted to pixels by
 * AdaptScreenUtils.
 */
package app.sidekey

import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

internal class LayoutMarginSetter : Function1<LinearLayout.LayoutParams, Unit> {
    override fun invoke(params: LinearLayout.LayoutParams) {
        params.leftMargin = AdaptScreenUtils.pt2Px(16f)
        params.rightMargin = AdaptScreenUtils.pt2Px(16f)
    }
}
