package app.insets;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import com.zenderex.atmosphere.skin.R;

/**
 * Type 2 is the navigation bars. A hidden bar counts as zero even if its insets are reported, so
 * the fallback height applies.
 */
public abstract class InsetsHelper {
    // Navigation bar bottom inset plus the bottom bar height, or the fallback height without a navigation bar
    public static int getBottomInsetHeight(WindowInsetsCompat insets) {
        int navigationBarBottom;
        Insets navigationBars = insets.getInsets(2);
        if (insets.isVisible(2)) {
            navigationBarBottom = navigationBars.bottom;
        } else {
            navigationBarBottom = 0;
        }
        if (navigationBarBottom > 0) {
            return navigationBarBottom + ((int) ResourceDisplayKt.getDimension(R.dimen.bottom_height));
        }
        return (int) ResourceDisplayKt.getDimension(R.dimen.bottom_height_no_navigation_bar);
    }
}
