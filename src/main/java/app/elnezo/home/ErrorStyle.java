/*
 * Shared error flash style: the icon_color_dd1 drawable, the error color resolved once at class
 * load, and level 2.
 */
package app.elnezo.home;

import app.insets.ResourceDisplayKt;
import com.galtavo.transaient.R;

public final class ErrorStyle extends ColorFlashStyle {
    public static final ErrorStyle INSTANCE = new ErrorStyle(R.drawable.icon_color_dd1, ResourceDisplayKt.getColor(R.color.colorerror, null), 2);

    public ErrorStyle(int iconRes, int color, int level) {
        super(iconRes, color, level);
    }
}
