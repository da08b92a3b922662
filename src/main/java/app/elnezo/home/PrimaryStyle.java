/*
 * Shared primary flash style: the icon_color_dd2 drawable, the primary color resolved once at
 * class load, and level 3.
 */
package app.elnezo.home;

import app.insets.ResourceDisplayKt;
import com.galtavo.transaient.R;

public final class PrimaryStyle extends ColorFlashStyle {
    public static final PrimaryStyle INSTANCE = new PrimaryStyle(R.drawable.icon_color_dd2, ResourceDisplayKt.getColor(R.color.colorprimary, null), 3);

    public PrimaryStyle(int iconRes, int color, int level) {
        super(iconRes, color, level);
    }
}
