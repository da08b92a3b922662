/*
 * Each constant is a layout-params callback. The three RATIO_181_108 constants cast the argument
 * to ConstraintLayout.LayoutParams and set a 181:108 dimension ratio. Every other constant casts
 * it to LinearLayout.LayoutParams and sets a weight or margins in points converted to pixels.
 * Passing params of the other class, or null, makes the cast throw.
 */
package app.note.summarize

import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.AdaptScreenUtils

enum class TemplateLayoutParamsApplier : (Any?) -> Unit {
    ALL_SIDE_MARGIN_8,
    RATIO_181_108_A,
    RATIO_181_108_B,
    RATIO_181_108_C,
    FILL_WEIGHT_A,
    TOP_MARGIN_12,
    FILL_WEIGHT_B,
    TOP_MARGIN_8;

    override fun invoke(value: Any?) {
        when (this) {
            RATIO_181_108_A, RATIO_181_108_B, RATIO_181_108_C -> applyConstraintParams(value as ConstraintLayout.LayoutParams)
            else -> applyLayoutParams(value as LinearLayout.LayoutParams)
        }
    }

    private fun applyConstraintParams(params: ConstraintLayout.LayoutParams) {
        params.apply {
            // When one side is 0, ConstraintLayout sizes it from the other side, so a width of 181
            // gives a height of 108.
            dimensionRatio = "181:108"
        }
    }

    private fun applyLayoutParams(params: LinearLayout.LayoutParams) {
        params.apply {
            when (this@TemplateLayoutParamsApplier) {
                ALL_SIDE_MARGIN_8 -> {
                    topMargin = AdaptScreenUtils.pt2Px(8f)
                    rightMargin = AdaptScreenUtils.pt2Px(8f)
                    leftMargin = AdaptScreenUtils.pt2Px(8f)
                }

                // A weight of 1 makes the view share the leftover space equally with siblings of
                // the same weight.
                FILL_WEIGHT_A -> weight = 1f
                FILL_WEIGHT_B -> weight = 1f

                TOP_MARGIN_8 -> topMargin = AdaptScreenUtils.pt2Px(8f)

                TOP_MARGIN_12 -> topMargin = AdaptScreenUtils.pt2Px(12f)

                else -> topMargin = AdaptScreenUtils.pt2Px(8f)
            }
        }
    }
}
