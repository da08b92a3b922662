/*
 * Builds a ScaleAnimation for a NavigationRecyclerView, picking its direction from an integer
 * mode. invoke hands every mode to createScaleAnimation, which reads the view's scaleFactor and
 * scaleDelay each time it is called. Mode 0 grows the view from scaleFactor back to full size.
 * Mode 1 and any other value shrink it from full size to scaleFactor.
 */
package app.language

import android.view.animation.ScaleAnimation
import com.galtavo.transaient.ui.language.view.NavigationRecyclerView

internal class ScaleAnimationFactory(
    private val navigationView: NavigationRecyclerView,
    private val mode: Int
) : () -> ScaleAnimation {

    override fun invoke(): ScaleAnimation {
        return when (mode) {
            BINDING_INCREASE -> createScaleAnimation()
            BINDING_DECREASE -> createScaleAnimation()
            else -> createScaleAnimation()
        }
    }


    /**
     * Example: with scaleFactor 0.8, mode 0 runs 0.8 to 1 and mode 1 runs 1 to 0.8. The pivot sits
     * at the view's right edge (x 1f of its width) and its vertical middle (y 0.5f).
     */
    fun createScaleAnimation(): ScaleAnimation = when (mode) {
        BINDING_INCREASE -> {
            ScaleAnimation(
                navigationView.scaleFactor,
                1f,
                navigationView.scaleFactor,
                1f,
                ScaleAnimation.RELATIVE_TO_SELF,
                1f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f
            ).apply {
                duration = navigationView.scaleDelay
                // Keeps the final scale once the animation ends, so the view does not jump back to
                // its starting size.
                fillAfter = true

            }
        }

        BINDING_DECREASE -> {
            ScaleAnimation(
                1f,
                navigationView.scaleFactor,
                1f,
                navigationView.scaleFactor,
                ScaleAnimation.RELATIVE_TO_SELF,
                1f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f
            ).apply {
                duration = navigationView.scaleDelay
                fillAfter = true
            }
        }

        else -> {
            // Unknown modes fall through to the same shrink as mode 1.
            ScaleAnimation(
                1f,
                navigationView.scaleFactor,
                1f,
                navigationView.scaleFactor,
                ScaleAnimation.RELATIVE_TO_SELF,
                1f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f
            ).apply {
                duration = navigationView.scaleDelay
                fillAfter = true
            }
        }
    }


    /**
     * These constants are private, so outside callers must pass the raw values 0 or 1.
     */
    companion object {
        private const val BINDING_INCREASE = 0
        private const val BINDING_DECREASE = 1
    }
}
