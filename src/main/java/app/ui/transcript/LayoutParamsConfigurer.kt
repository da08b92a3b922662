/*
 * Reusable LinearLayout parameter presets passed to setLinearLayoutParams; each instance applies
 * one fixed set of changes chosen by its type.
 */
package app.ui.transcript

import android.view.Gravity
import android.widget.LinearLayout
import com.blankj.utilcode.util.AdaptScreenUtils

class LayoutParamsConfigurer(private val type: Int) : (LinearLayout.LayoutParams) -> Unit {

    companion object {
        val centered = LayoutParamsConfigurer(0)
        val centeredWeighted = LayoutParamsConfigurer(1)
        val centeredOnly = LayoutParamsConfigurer(2)
    }

    fun configure(layoutParams: LinearLayout.LayoutParams) {
        // centeredOnly (type 2) falls to the else branch and so behaves exactly like centered.
        when (type) {
            0 -> layoutParams.gravity = Gravity.CENTER_VERTICAL
            // Type 1 adds weight 1 and 16pt side margins, so with a zero width the view shares out
            // the leftover space.
            1 -> {
                layoutParams.gravity = Gravity.CENTER_VERTICAL
                layoutParams.weight = 1.0f
                layoutParams.leftMargin = AdaptScreenUtils.pt2Px(16f)
                layoutParams.rightMargin = AdaptScreenUtils.pt2Px(16f)
            }
            else -> layoutParams.gravity = Gravity.CENTER_VERTICAL
        }
    }

    override operator fun invoke(layoutParams: LinearLayout.LayoutParams) {
        configure(layoutParams)
    }
}
