/*
 * Shared success flash style: the icon_color_dd3 drawable, the success color resolved once at
 * class load, and level 4.
 */
package app.elnezo.home;

import app.insets.ResourceDisplayKt;
import com.galtavo.transaient.R;

public final class SuccessStyle extends ColorFlashStyle {
    public static final SuccessStyle INSTANCE = new SuccessStyle(R.drawable.icon_color_dd3, ResourceDisplayKt.getColor(R.color.colorsuccess, null), 4);

    public SuccessStyle(int iconRes, int color, int level) {
        super(iconRes, color, level);
    }
}
