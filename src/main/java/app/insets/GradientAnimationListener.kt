/*
 * Repaints a view on every animation frame with a top-to-bottom gradient. The gradient runs from
 * the animator's current color to transparent.
 */
package app.insets

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import android.animation.ValueAnimator

class GradientAnimationListener(
    private val colorAnimator: ValueAnimator,
    view: ConstraintLayout
) : ValueAnimator.AnimatorUpdateListener {

    private val view: View = view

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Reads colorAnimator rather than the frame's animation argument. Its value must be an Int
        // color, or the cast throws.
        val topColor: Int = colorAnimator.animatedValue as Int
        val bottomColor: Int = Color.TRANSPARENT

        // A new drawable is created for every frame.
        val gd = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(topColor, bottomColor)
        )
        view.background = gd
    }
}
