/*
 * Lays out a view around the bottom inset from InsetsHelper.getBottomInsetHeight each time window
 * insets are dispatched to it. With extendHeight set, the view grows to baseHeight plus the inset
 * and keeps its recorded bottom margin, while each view in contentViews has its bottom margin
 * raised by the inset. Without it, the view stays at baseHeight and its own bottom margin is
 * raised instead. Original margins are recorded once in the bottom_inset_original_margin_bottom
 * tag, so every later dispatch starts from them rather than from the last adjusted value.
 */
package app.insets;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.talrefen.base.R;

public final class BottomInsetListener implements OnApplyWindowInsetsListener {
  /**
   * Height in pixels before any inset is added; when extendHeight is off it is only enforced on a
   * view whose current height is a positive fixed size.
   */
  public final int baseHeight;
  public final View[] contentViews;
  public final boolean extendHeight;

  public BottomInsetListener(boolean extendHeight, int baseHeight, View[] contentViews) {
    this.extendHeight = extendHeight;
    this.baseHeight = baseHeight;
    this.contentViews = contentViews;
  }

  @Override
  public final WindowInsetsCompat onApplyWindowInsets(
      View v, WindowInsetsCompat insets) {
    // Pixels to add on this dispatch; the value is recomputed from the insets each time and never
    // stored.
    int it = InsetsHelper.getBottomInsetHeight(insets);
    ViewGroup.LayoutParams lp = v.getLayoutParams();
    boolean extendHeight = this.extendHeight;
    int targetHeight = this.baseHeight;
    if (extendHeight) {
      // The view grows by the inset and keeps its original bottom margin
      int extendedHeight = targetHeight + it;
      // Example: baseHeight 56 and an inset of 48 give 104; the check skips a redundant layout
      // when a repeated dispatch yields the same height.
      if (lp.height != extendedHeight) {
        lp.height = extendedHeight;
        v.setLayoutParams(lp);
        v.requestLayout();
      }
      ViewGroup.MarginLayoutParams mlp;
      if (lp instanceof ViewGroup.MarginLayoutParams) {
        mlp = (ViewGroup.MarginLayoutParams) lp;
      } else {
        mlp = null;
      }
      if (mlp != null) {
        // The first dispatch records the current bottom margin and later ones restore it, so a
        // recorded margin of 16 stays 16 whatever the inset.
        Object bottomBase = v.getTag(R.id.bottom_inset_original_margin_bottom);
        Integer base;
        if (bottomBase instanceof Integer) {
          base = (Integer) bottomBase;
        } else {
          base = null;
        }
        int marginBottom;
        if (base != null) {
          marginBottom = base;
        } else {
          marginBottom = mlp.bottomMargin;
          v.setTag(R.id.bottom_inset_original_margin_bottom, Integer.valueOf(marginBottom));
        }
        if (mlp.bottomMargin != marginBottom) {
          mlp.bottomMargin = marginBottom;
          v.setLayoutParams(mlp);
        }
      }
      // Content views are pushed up by the inset instead
      for (View next : this.contentViews) {
        ViewGroup.LayoutParams lpChild = next.getLayoutParams();
        ViewGroup.MarginLayoutParams mlpContent;
        if (lpChild instanceof ViewGroup.MarginLayoutParams) {
          mlpContent = (ViewGroup.MarginLayoutParams) lpChild;
        } else {
          mlpContent = null;
        }
        if (mlpContent != null) {
          Object childBase = next.getTag(R.id.bottom_inset_original_margin_bottom);
          Integer childMargin;
          if (childBase instanceof Integer) {
            childMargin = (Integer) childBase;
          } else {
            childMargin = Integer.valueOf(mlpContent.bottomMargin);
            next.setTag(R.id.bottom_inset_original_margin_bottom, childMargin);
          }
          // A content view's starting margin comes from its tag, stored on first dispatch,
          // so the result is that margin plus the inset.
          int targetMargin = (childMargin != null ? childMargin.intValue() : 0) + it;
          if (mlpContent.bottomMargin != targetMargin) {
            mlpContent.bottomMargin = targetMargin;
            next.setLayoutParams(mlpContent);
          }
        }
      }
    } else {
      // The view keeps its base height and moves up by the inset
      int height = lp.height;
      // Only a positive fixed height is reset, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and zero
      // heights are left as they are.
      if (height > 0 && height != targetHeight) {
        lp.height = targetHeight;
        v.setLayoutParams(lp);
        v.requestLayout();
      }
      ViewGroup.MarginLayoutParams mlp;
      if (lp instanceof ViewGroup.MarginLayoutParams) {
        mlp = (ViewGroup.MarginLayoutParams) lp;
      } else {
        mlp = null;
      }
      if (mlp != null) {
        Object bottomBase = v.getTag(R.id.bottom_inset_original_margin_bottom);
        Integer base = null;
        if (bottomBase instanceof Integer) {
          base = (Integer) bottomBase;
        }
        int marginBottom;
        if (base != null) {
          marginBottom = base;
        } else {
          marginBottom = mlp.bottomMargin;
          v.setTag(R.id.bottom_inset_original_margin_bottom, Integer.valueOf(marginBottom));
        }
        // Example: recorded margin 16 and inset 48 give 64; a later dispatch with inset 120 gives
        // 136, not 184, because it starts from the tag.
        int newMargin = marginBottom + it;
        if (mlp.bottomMargin != newMargin) {
          mlp.bottomMargin = newMargin;
          v.setLayoutParams(mlp);
        }
      }
    }
    // Queues another layout pass after the current dispatch, in addition to any requestLayout
    // above.
    v.post(v::requestLayout);
    // The insets are passed back unchanged.
    return insets;
  }
}
