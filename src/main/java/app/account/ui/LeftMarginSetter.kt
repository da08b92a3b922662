/*
 * Supplies shared layout-params callbacks that set a FrameLayout child's left margin in place.
 * Every kind, including any value other than 0 or 1, assigns 10 pt converted to pixels by
 * AdaptScreenUtils.pt2Px.
 */
package app.account.ui

import android.widget.FrameLayout
import com.blankj.utilcode.util.AdaptScreenUtils

class LeftMarginSetter(private val kind: Int) : (FrameLayout.LayoutParams) -> Unit {

    companion object {
        val variantZero = LeftMarginSetter(0)
        val variantOne = LeftMarginSetter(1)
        val variantTwo = LeftMarginSetter(2)
    }

    /**
     * Only leftMargin is written; the other margins and sizes on the passed params keep their
     * values.
     */
    override fun invoke(it: FrameLayout.LayoutParams) {
        when (kind) {
            0 -> {
                it.leftMargin = AdaptScreenUtils.pt2Px(10f)
            }

            1 -> {
                it.leftMargin = AdaptScreenUtils.pt2Px(10f)
            }

            else -> {
                it.leftMargin = AdaptScreenUtils.pt2Px(10f)
            }
        }
    }
}
