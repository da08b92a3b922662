/*
 * One-shot attach hook: on the first attach of view it unregisters itself from view, then passes
 * content and activity to WindowInsetsUtils.setBottomPadding; detaching does nothing.
 */
package app.insets;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class FragmentAttachListener implements View.OnAttachStateChangeListener {
  public final View view;
  public final FragmentActivity activity;
  public final View content;

  public FragmentAttachListener(View view, FragmentActivity activity, View content) {
    this.view = view;
    this.activity = activity;
    this.content = content;
  }

  @Override
  public final void onViewAttachedToWindow(View v) {
    // Removing the listener first means later re-attaches never call the helper again.
    view.removeOnAttachStateChangeListener(this);
    WindowInsetsUtils.setBottomPadding(content, activity);
  }

  @Override
  public final void onViewDetachedFromWindow(View v) {}
}
