/*
 * Reacts to a Lottie composition loading for a RealTimeWidget. The first load while the widget's
 * stopped flag is false sets that flag, toggles the active flag, loads the matching animation and
 * starts a rotation. Every later load just plays the animation.
 */
package animation.listeners;

import app.insets.ViewExtensions;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.galtavo.transaient.ui.main_offline.view.RealTimeWidget;

public final class RealTimeWidgetCompositionListener implements LottieOnCompositionLoadedListener {

    public final RealTimeWidget widget;

    public RealTimeWidgetCompositionListener(RealTimeWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onCompositionLoaded(LottieComposition composition) {
        if (!widget.stopped) {
            widget.stopped = true;
            // The assignment flips active before the test, so a widget that was idle (false)
            // becomes true and loads recordingAnimationPath, and the reverse.
            widget.setAnimation((widget.active = !widget.active) ? widget.recordingAnimationPath : widget.idleAnimationPath);
            ViewExtensions.startRotation(widget, 24000L);
        } else {
            widget.playAnimation();
        }
    }
}
