/*
 * Applies one of three fixed horizontal margin presets to LinearLayout params, converting pt
 * values to pixels through AdaptScreenUtils at call time; the companion instances are shared
 * presets handed to ViewExtensions.setLinearLayoutParams.
 */
package app.space.coroutine

import android.widget.LinearLayout

import com.blankj.utilcode.util.AdaptScreenUtils

class LayoutMarginSetter(private val mode: Int) :
    Function1<LinearLayout.LayoutParams, Unit> {

    companion object {
        val SMALL_MARGIN = LayoutMarginSetter(0)
        val LARGE_MARGIN = LayoutMarginSetter(1)
        val LEFT_MARGIN = LayoutMarginSetter(2)
    }

    override fun invoke(params: LinearLayout.LayoutParams) {
        when (mode) {
            0 -> {
                params.leftMargin = AdaptScreenUtils.pt2Px(4f)
                params.rightMargin = AdaptScreenUtils.pt2Px(4f)
            }
            1 -> {
                params.leftMargin = AdaptScreenUtils.pt2Px(16f)
                params.rightMargin = AdaptScreenUtils.pt2Px(16f)
            }
            else -> {
                params.leftMargin = AdaptScreenUtils.pt2Px(4f)
            }
        }
    }
}
