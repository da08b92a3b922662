package app.insets;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

/**
 * mode picks the behaviour. 0 and 1 act once on attach and need a View target. Any other mode
 * needs a ProfileLayoutListener target (a scroll and global layout listener), removed on detach.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
  public final int mode;
  public final View view;
  public final Object target;

  public AttachStateListener(
      View view, Object target, int mode) {
    this.mode = mode;
    this.view = view;
    this.target = target;
  }

  @Override
  public final void onViewAttachedToWindow(View v) {
    switch (mode) {
      case 0:
        {
          // Removing itself first makes this one-shot, so a later re-attach does not repeat it.
          view.removeOnAttachStateChangeListener(this);
          ViewCompat.requestApplyInsets((View) target);
          return;
        }
      case 1:
        {
          view.removeOnAttachStateChangeListener(this);
          ViewCompat.requestApplyInsets((View) target);
          return;
        }
      default:
        return;
    }
  }

  @Override
  public final void onViewDetachedFromWindow(View v) {
    switch (mode) {
      case 0:
      case 1:
        break;
      default:
        {
          // The same listener is registered for scroll and global layout, so both registrations
          // are dropped.
          ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
          viewTreeObserver.removeOnScrollChangedListener((ViewTreeObserver.OnScrollChangedListener) target);
          view.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) target);
          break;
        }
    }
  }
}
