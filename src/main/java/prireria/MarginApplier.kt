/*
 * Applies a fixed margin preset, selected by action, to layout params. Action 2 sets a 4pt top
 * margin on LinearLayout params; every other action zeroes fields and sets pt2Px margins on c
 * params.
 */
package prireria

import android.widget.LinearLayout
import androidx.constraintlayout.widget.c
import com.blankj.utilcode.util.AdaptScreenUtils

internal class MarginApplier(private val action: Int) : (Any?) -> Unit {

    /**
     * These shared instances name each preset. DIVIDER_MARGINS (4) has no branch of its own and
     * falls to the else case.
     */
    companion object {
        val IMAGE_MARGINS = MarginApplier(0)
        val CONTENT_MARGINS = MarginApplier(1)
        val TOP_MARGIN_PARAMS = MarginApplier(2)
        val ICON_MARGINS = MarginApplier(3)
        val DIVIDER_MARGINS = MarginApplier(4)
    }

    // 约束值 0 表示父布局
    fun rowApplyMargins(params: c) {
        params.apply {

            when (action) {
                // Action 2 never reaches this method through invoke, so only 0, 1, 3 and 4 matter
                // here. For example, action 1 zeroes i, e, l and h and sets a 68pt left margin and
                // a 52pt right margin.
                0 -> {
                    e = 0
                    i = 0
                    l = 0

                    leftMargin = AdaptScreenUtils.pt2Px(16f)
                }

                1 -> {
                    i = 0
                    e = 0
                    l = 0
                    h = 0

                    rightMargin = AdaptScreenUtils.pt2Px(52f)
                    leftMargin = AdaptScreenUtils.pt2Px(68f)
                }

                3 -> {
                    i = 0
                    l = 0
                    h = 0

                    rightMargin = AdaptScreenUtils.pt2Px(16f)
                }

                else -> {
                    e = 0
                    h = 0
                    l = 0

                    leftMargin = AdaptScreenUtils.pt2Px(68f)
                }
            }
        }
    }

    override fun invoke(params: Any?) {
        when (action) {
            2 -> (params as LinearLayout.LayoutParams).apply {
                topMargin = AdaptScreenUtils.pt2Px(4f)
            }

            else -> rowApplyMargins(params as c)
        }
    }
}
