/*
 * Moves a colored band across a GradientTextView's text. On each animation frame it maps the
 * animator's float value through scale to an x offset. It then builds a horizontal LinearGradient
 * one gradientWidth wide from that point and installs it as the paint shader before redrawing.
 */
package app.fenmelin

import android.animation.ValueAnimator
import android.graphics.LinearGradient
import android.graphics.Shader
import com.galtavo.transaient.ui.flash_record.view.GradientTextView

/** [GradientTextView]：渐变位移动画 */
class GradientShaderUpdater(
    private val scale: Float,
    private val textView: GradientTextView,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The band ends at animatedValue × scale, so it trails the animated point; e.g. value 100,
        // scale 2, gradientWidth 50 gives currentX 150 and a band from 150 to 200. A non-Float
        // animatedValue throws ClassCastException.
        val currentX = animation.animatedValue as Float * scale - textView.gradientWidth
        // The first, second, first order peaks in secondColor at the band's middle; null positions
        // space the three colors evenly, and CLAMP extends firstColor past both ends.
        val colors = intArrayOf(textView.firstColor, textView.secondColor, textView.firstColor)
        textView.gradient = LinearGradient(
            currentX,
            0f,
            currentX + textView.gradientWidth,
            0f,
            colors,
            null,
            Shader.TileMode.CLAMP,
        )
        // The text paint only changes after the new shader is assigned, and invalidate schedules
        // the redraw that shows it.
        textView.paint.shader = textView.gradient
        textView.invalidate()
    }
}
