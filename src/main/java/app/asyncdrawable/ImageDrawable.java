package app.asyncdrawable;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;

/** A markdown image's placeholder while it loads: a light grey box as wide as given and half as high. */
public final class ImageDrawable extends ColorDrawable {
    public final int width;

    public ImageDrawable(Resources resources, int width) {
        super(0xFFEEEEEE);
        this.width = width;
        setBounds(0, 0, width, width / 2);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return width / 2;
    }
}
