/*
 * Shared warning flash style: the icon_color_dd4 drawable, the warning color resolved once at
 * class load, and level 5.
 */
package app.elnezo.home;

import app.insets.ResourceDisplayKt;
import com.galtavo.transaient.R;

public final class WarningStyle extends ColorFlashStyle {
    public static final WarningStyle INSTANCE = new WarningStyle(R.drawable.icon_color_dd4, ResourceDisplayKt.getColor(R.color.colorWarning, null), 5);

    public WarningStyle(int iconRes, int color, int level) {
        super(iconRes, color, level);
    }
}
