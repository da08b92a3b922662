/*
 * Writes each frame's float value to a FrameLayout: kind 0 sets translationY, and any other kind
 * sets the layout height in pixels, truncated.
 */
package app.fenmelin

import android.animation.ValueAnimator
import android.widget.FrameLayout

class ViewOffsetHeightUpdater(
    private val target: FrameLayout,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            // Translation moves only the drawn position, so no new layout pass is needed.
            0 -> target.translationY = animation.animatedValue as Float
            else -> {
                val params = target.layoutParams
                params.height = (animation.animatedValue as Float).toInt()
                // A new layout pass is required for the changed height to take effect.
                target.requestLayout()
            }
        }
    }
}
