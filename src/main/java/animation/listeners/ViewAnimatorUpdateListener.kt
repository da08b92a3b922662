/*
 * Copies each frame of a float ValueAnimator into one indexed slot of a custom view and then asks
 * that view to redraw. kind picks the target type, and index names the slot written, so each
 * animated slot needs its own listener instance.
 */
package animation.listeners

import android.animation.ValueAnimator
import android.view.View
import com.galtavo.transaient.ui.main_offline.view.FlipTimeView
import com.galtavo.transaient.ui.main_offline.view.RealTimeVolumeAmplitudeView

// kind 0 drives a FlipTimeView, any other kind a RealTimeVolumeAmplitudeView
class ViewAnimatorUpdateListener(
    val target: View,
    val index: Int,
    val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> {
                // A target of the wrong type for its kind throws ClassCastException here.
                val view = target as FlipTimeView
                val noFlag = FlipTimeView.NO_FLAG
                // animatedValue is cast to Float, so the animator must produce floats, as
                // ValueAnimator.ofFloat does; any other value type makes this cast throw.
                val floatValue = animator.animatedValue as Float
                val integer = index
                val value = floatValue
                view.flipProgress.put(integer, value)
                view.invalidate()
                return
            }

            else -> {
                val view = target as RealTimeVolumeAmplitudeView
                val noIndex = RealTimeVolumeAmplitudeView.NO_INDEX
                val floatValue = animator.animatedValue as Float
                // While pauseAnim is set, the bar level keeps its old value, but the view is still
                // invalidated below.
                if (!view.pauseAnim) {
                    val integer = index
                    val value = floatValue
                    view.barLevels.put(integer, value)
                }
                view.invalidate()
                return
            }
        }
    }
}
