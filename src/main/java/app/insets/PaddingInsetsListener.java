/*
 * Sets a view's padding on every insets dispatch from a fixed original padding array, so repeated
 * dispatches never stack insets. Left and right come from indices 0 and 2. Top and bottom are the
 * original value plus an inset when their flag is set, and otherwise the view's current padding.
 */
package app.insets;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {
  public final boolean adjustBottom;
  public final boolean adjustTop;
  public final int[] originalPadding;

  public PaddingInsetsListener(
      int[] originalPadding, boolean adjustTop, boolean adjustBottom) {
    this.originalPadding = originalPadding;
    this.adjustTop = adjustTop;
    this.adjustBottom = adjustBottom;
  }

  @Override
  public final WindowInsetsCompat onApplyWindowInsets(
      View v, WindowInsetsCompat insets) {
    int paddingStart = this.originalPadding[0];
    int paddingTop;
    if (this.adjustTop) {
      int top = this.originalPadding[1];
      paddingTop = top + insets.getInsets(1).top;
    } else {
      paddingTop = v.getPaddingTop();
    }
    int paddingEnd = this.originalPadding[2];
    int paddingBottom;
    if (this.adjustBottom) {
      int bottom = this.originalPadding[3];
      // Example: an original bottom of 8 and an inset height of 120 give 128.
      paddingBottom = InsetsHelper.getBottomInsetHeight(insets) + bottom;
    } else {
      paddingBottom = v.getPaddingBottom();
    }
    v.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
    return insets;
  }
}
