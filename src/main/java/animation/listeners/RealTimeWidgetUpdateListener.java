/*
 * Watches a RealTimeWidget's value animator. When the animated value reaches exactly 1, it pauses
 * the widget and loads the other of its two animations by flipping the active flag.
 */
package animation.listeners;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.galtavo.transaient.ui.main_offline.view.RealTimeWidget;

import kotlin.jvm.internal.Intrinsics;

public final class RealTimeWidgetUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final RealTimeWidget widget;

    public RealTimeWidgetUpdateListener(RealTimeWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        // The 1F is boxed to a Float and compared by equals, so only an exact Float 1.0 matches;
        // values close to 1 do not.
        if (Intrinsics.areEqual(animation.getAnimatedValue(), 1F)) {
            widget.pauseAnimation();
            // switch to the other animation once the current one has finished
            widget.setAnimation((widget.active = !widget.active) ? widget.recordingAnimationPath : widget.idleAnimationPath);
        }
    }
}
