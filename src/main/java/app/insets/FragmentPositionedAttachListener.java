/*
 * One-shot attach hook on anchor: the first attach unregisters it and then calls
 * WindowInsetsUtils.setBottomMargin with activity, content and position; detaching does nothing.
 */
package app.insets;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class FragmentPositionedAttachListener implements View.OnAttachStateChangeListener {
  public final View anchor;
  public final FragmentActivity activity;
  public final View content;
  public final int position;

  public FragmentPositionedAttachListener(
      View anchor, FragmentActivity activity, View content, int position) {
    this.anchor = anchor;
    this.activity = activity;
    this.content = content;
    this.position = position;
  }

  @Override
  public final void onViewAttachedToWindow(View v) {
    // Deregistration targets anchor, so this listener has to be registered on anchor for the call
    // to run only once.
    anchor.removeOnAttachStateChangeListener(this);
    WindowInsetsUtils.setBottomMargin(activity, content, position);
  }

  @Override
  public final void onViewDetachedFromWindow(View v) {}
}
