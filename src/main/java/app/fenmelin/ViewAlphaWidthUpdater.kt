/*
 * Writes each animation frame's float value to a ViewGroup: kind 0 sets alpha, and any other kind
 * sets the layout width in pixels, truncated, e.g. 12.9 becomes 12.
 */
package app.fenmelin

import android.animation.ValueAnimator
import android.view.ViewGroup

/** 按 kind 更新透明度或宽度 */
class ViewAlphaWidthUpdater(
    private val target: ViewGroup,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> target.alpha = animation.animatedValue as Float
            else -> {
                val params = target.layoutParams
                params.width = (animation.animatedValue as Float).toInt()
                // Changing layoutParams does not remeasure the view by itself; requestLayout makes
                // the new width apply.
                target.requestLayout()
            }
        }
    }
}
