/*
 * Mutates LinearLayout.LayoutParams according to an integer variant, with every size converted
 * from pt to px by AdaptScreenUtils.pt2Px. The companion holds one shared instance per variant 0
 * to 13, so callers pass a named preset as the layout-params block. Several variants share a
 * branch, so presets with different names can produce identical params.
 */
package app.order2

import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

/**
 * LinearLayout.LayoutParams 的权重与边距配置，按 [variant] 选择具体样式。
 */
class MarginParamsConfigurer(
    private val variant: Int
) : (LinearLayout.LayoutParams) -> Unit {

    override fun invoke(params: LinearLayout.LayoutParams) {
        when (variant) {
            // Only these variants set weight 1; paired with width 0, as in
            // OrderNumberTextConfigurer, that lets the view take the row's leftover space.
            0, 3, 7, 9, 11 -> {
                params.weight = 1f
                params.rightMargin = AdaptScreenUtils.pt2Px(16f)
                params.leftMargin = AdaptScreenUtils.pt2Px(16f)
            }
            1, 5, 8, 10, 12 -> {
                params.rightMargin = AdaptScreenUtils.pt2Px(16f)
            }
            2 -> {
                params.leftMargin = AdaptScreenUtils.pt2Px(16f)
            }
            // The only branch that sets gravity, and it uses 4 pt side and 2 pt vertical margins
            // instead of the 16 pt used elsewhere.
            4 -> {
                params.gravity = 16
                params.rightMargin = AdaptScreenUtils.pt2Px(4f)
                params.topMargin = AdaptScreenUtils.pt2Px(2f)
                params.bottomMargin = AdaptScreenUtils.pt2Px(2f)
                params.leftMargin = AdaptScreenUtils.pt2Px(4f)
            }
            6 -> {
                params.topMargin = AdaptScreenUtils.pt2Px(8f)
            }
            else -> {
                // Every variant not listed above, such as 13 (bottomMargin), lands here.
                params.bottomMargin = AdaptScreenUtils.pt2Px(8f)
            }
        }
    }

    /**
     * rightMargin and rightMarginB through rightMarginE all hit the same 16 pt right-margin
     * branch; the weightedSideMargins presets likewise share one branch.
     */
    companion object {
        val weightedSideMargins = MarginParamsConfigurer(0)
        val rightMargin = MarginParamsConfigurer(1)
        val leftMargin = MarginParamsConfigurer(2)
        val weightedSideMarginsB = MarginParamsConfigurer(3)
        val centeredMargins = MarginParamsConfigurer(4)
        val rightMarginB = MarginParamsConfigurer(5)
        val topMargin = MarginParamsConfigurer(6)
        val weightedSideMarginsC = MarginParamsConfigurer(7)
        val rightMarginC = MarginParamsConfigurer(8)
        val weightedSideMarginsD = MarginParamsConfigurer(9)
        val rightMarginD = MarginParamsConfigurer(10)
        val weightedSideMarginsE = MarginParamsConfigurer(11)
        val rightMarginE = MarginParamsConfigurer(12)
        val bottomMargin = MarginParamsConfigurer(13)
    }
}
