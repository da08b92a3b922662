/*
 * Loops a RealTimeWidget's view animation. When the animation ends and the listener was built with
 * replay set, it asks the widget to play its animation again; without replay, the end has no
 * effect.
 */
package animation.listeners;

import android.view.animation.Animation;

import com.galtavo.transaient.ui.main_offline.view.RealTimeWidget;

public final class RealTimeWidgetAnimationListener implements Animation.AnimationListener {

    public final boolean shouldReplay;
    public final RealTimeWidget widget;

    public RealTimeWidgetAnimationListener(RealTimeWidget widget, boolean replay) {
        this.shouldReplay = replay;
        this.widget = widget;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (shouldReplay) {
            widget.playAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
