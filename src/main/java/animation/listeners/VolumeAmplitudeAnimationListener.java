/*
 * Keeps a RealTimeVolumeAmplitudeView's animators collection in step with running animations. Each
 * listener is tied to one position and drops that position's entry when its animator either ends
 * or is cancelled.
 */
package animation.listeners;

import android.animation.Animator;

import androidx.annotation.NonNull;

import com.galtavo.transaient.ui.main_offline.view.RealTimeVolumeAmplitudeView;

public final class VolumeAmplitudeAnimationListener implements Animator.AnimatorListener {

    public final int position;
    public final RealTimeVolumeAmplitudeView view;

    public VolumeAmplitudeAnimationListener(RealTimeVolumeAmplitudeView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animator) {

    }

    @Override
    public void onAnimationEnd(@NonNull Animator animator) {
        // Boxing the position selects remove(Object), so the position is matched as a value and
        // never used as an index.
        view.animators.remove(Integer.valueOf(position));
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animator) {
        view.animators.remove(Integer.valueOf(position));
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animator) {

    }
}
