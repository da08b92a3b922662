/*
 * Finishes one character flip in a FlipTimeView. When the animator for a slot ends, the slot's
 * current and target characters are both set to this flip's character, its flip progress goes back
 * to zero, and the view is redrawn. A cancelled animation leaves the slot's maps untouched.
 */
package animation.listeners;

import android.animation.Animator;

import androidx.annotation.NonNull;

import com.galtavo.transaient.ui.main_offline.view.FlipTimeView;

public final class FlipTimeAnimationListener implements Animator.AnimatorListener {

    public final int position;
    public final char character;
    public final FlipTimeView view;

    public FlipTimeAnimationListener(FlipTimeView view, int position, char character) {
        this.view = view;
        this.position = position;
        this.character = character;
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {

    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        view.currentChars.put(position, character);
        view.targetChars.put(position, character);
        view.flipProgress.put(position, 0f);
        view.invalidate();
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {

    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {

    }
}
