/*
 * Provides four shared configurers, each applying a fixed change to an untyped target chosen by
 * kind. Kind 0 centers a LinearLayout child vertically. Kinds 1 and 2 center a FrameLayout child
 * horizontally with an 11-pt top margin. Kind 3 and above set a StatisticsParameter action to
 * "long_press".
 */
package app.fenmelin

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils
import com.zenderex.atmosphere.statistics.StatisticsParameter

val CENTER_VERTICAL: LayoutParamsConfigurer = LayoutParamsConfigurer(0)

val CENTER_TOP_MARGIN: LayoutParamsConfigurer = LayoutParamsConfigurer(1)

val CENTER_TOP_MARGIN_ALT: LayoutParamsConfigurer = LayoutParamsConfigurer(2)

val NAV_TAB_LONG_PRESS: LayoutParamsConfigurer = LayoutParamsConfigurer(3)

class LayoutParamsConfigurer(
    private val kind: Int,
) : (Any) -> Unit {
    override fun invoke(target: Any) {
        // Each branch casts the target without a check, so a target of the wrong type throws
        // ClassCastException; kinds 1 and 2 give identical results.
        when (kind) {
            0 -> {
                val params = target as LinearLayout.LayoutParams
                params.gravity = Gravity.CENTER_VERTICAL
            }
            1 -> {
                val params = target as FrameLayout.LayoutParams
                params.gravity = Gravity.CENTER_HORIZONTAL
                params.topMargin = AdaptScreenUtils.pt2Px(11f)
            }
            2 -> {
                val params = target as FrameLayout.LayoutParams
                params.gravity = Gravity.CENTER_HORIZONTAL
                params.topMargin = AdaptScreenUtils.pt2Px(11f)
            }
            else -> {
                // Every kind of 3 or higher reaches this branch.
                val params = target as StatisticsParameter
                params.action = "long_press"
            }
        }
    }
}
