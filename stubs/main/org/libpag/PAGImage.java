package org.libpag;

import android.graphics.Bitmap;

/**
 * Stand-in for libpag's PAGImage (see PAGFile): an image for a PAG layer, held as its bitmap.
 */
public class PAGImage {
    private final Bitmap bitmap;

    private PAGImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static PAGImage FromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new PAGImage(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
