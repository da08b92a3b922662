/*
 * Shared neutral flash style: the icon_color_dd5 drawable, the nw100 color resolved once at class
 * load, and level 1.
 */
package app.elnezo.home;

import app.insets.ResourceDisplayKt;
import com.galtavo.transaient.R;

public final class NeutralStyle extends ColorFlashStyle {
    public static final NeutralStyle INSTANCE = new NeutralStyle(R.drawable.icon_color_dd5, ResourceDisplayKt.getColor(R.color.nw100, null), 1);

    public NeutralStyle(int iconRes, int color, int level) {
        super(iconRes, color, level);
    }
}
