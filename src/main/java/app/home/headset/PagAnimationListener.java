/*
 * Turns libpag playback events into state changes on one EarphonePagAnimator. A start resets the
 * progress tracking and the hold flag. Each update checks whether a take-out clip has just crossed
 * its midpoint while the target is a single earphone out; if so, it pauses there and advances the
 * queue. An end commits targetState and advances, unless that hold has already done so. Cancel and
 * repeat events are ignored.
 */
package app.home.headset;

import com.galtavo.transaient.ui.main.home.bean.EarphoneState;

import org.libpag.PAGView;

public final class PagAnimationListener implements PAGView.PAGViewListener {
    public final EarphonePagAnimator animator;

    public PagAnimationListener(EarphonePagAnimator earphonePagAnimator) {
        this.animator = earphonePagAnimator;
    }

    @Override // org.libpag.PAGView.PAGViewListener
    public final void onAnimationCancel(PAGView pagView) {
    }

    @Override // org.libpag.PAGView.PAGViewListener
    public final void onAnimationEnd(PAGView pagView) {
        EarphonePagAnimator earphonePagAnimator = this.animator;
        EarphoneState earphoneState = earphonePagAnimator.targetState;
        EarphoneState earphoneState2 = EarphoneState.EARPHONE_SINGLE_OUT;
        // When the hold is set, the queue was already advanced during the update, so calling
        // playNext again would drop one more pending state.
        if (earphoneState != earphoneState2 || !earphonePagAnimator.holdAtSingleOut) {
            earphonePagAnimator.currentState = earphonePagAnimator.targetState;
            earphonePagAnimator.playNext();
        } else {
            earphonePagAnimator.currentState = earphoneState2;
        }
    }

    @Override // org.libpag.PAGView.PAGViewListener
    public final void onAnimationRepeat(PAGView pagView) {
    }

    @Override // org.libpag.PAGView.PAGViewListener
    public final void onAnimationStart(PAGView pagView) {
        EarphonePagAnimator earphonePagAnimator = this.animator;
        // Setting -1 puts the stored progress below 0.5, so a clip that starts at or past its
        // midpoint is caught on its first update.
        earphonePagAnimator.progress = -1.0d;
        earphonePagAnimator.holdAtSingleOut = false;
    }

    @Override // org.libpag.PAGView.PAGViewListener
    public final void onAnimationUpdate(PAGView pagView) {
        if (pagView != null) {
            double currentProgress = pagView.getProgress();
            EarphonePagAnimator earphonePagAnimator = this.animator;
            if (earphonePagAnimator.targetState == EarphoneState.EARPHONE_SINGLE_OUT) {
                EarphoneState currentState = earphonePagAnimator.currentState;
                // Stop halfway through the take-out animation when only one earphone is out
                if ((currentState == EarphoneState.EARPHONE_ALL_OUT || currentState == EarphoneState.OPEN_ALL_IN)
                        && earphonePagAnimator.progress < 0.5 && currentProgress >= 0.5) {
                    earphonePagAnimator.pagView.pause();
                    earphonePagAnimator.currentState = earphonePagAnimator.targetState;
                    earphonePagAnimator.holdAtSingleOut = true;
                    earphonePagAnimator.playNext();
                }
            }
            earphonePagAnimator.progress = currentProgress;
        }
    }
}
