/*
 * Supplies layout-params callbacks chosen by mode. Mode 0 gives weight 1 and a 10 pt left margin,
 * while modes 1 and 2 leave the params untouched. invoke forwards to applyParams, so each style
 * works as a function value or by direct call.
 */
package app.ui.summary

import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

class LayoutParamsStyle(private val mode: Int) : (LinearLayout.LayoutParams) -> Unit {
    fun applyParams(params: LinearLayout.LayoutParams) {
        when (mode) {
            0 -> {
                params.weight = 1.0f
                params.leftMargin = AdaptScreenUtils.pt2Px(10f)
            }
            1 -> {}
            else -> {}
        }
    }

    override fun invoke(params: LinearLayout.LayoutParams) {
        applyParams(params)
    }

    companion object {
        @JvmField
        val weightedStyle: LayoutParamsStyle = LayoutParamsStyle(0)

        @JvmField
        val plainStyle: LayoutParamsStyle = LayoutParamsStyle(1)

        @JvmField
        val centeredStyle: LayoutParamsStyle = LayoutParamsStyle(2)
    }
}
