/*
 * Glide bitmap transformation that rounds each corner of a decoded bitmap with its own radius.
 * Glide relies on equals, hashCode and updateDiskCacheKey to decide whether cached results of this
 * transformation can be reused. All three read the same four fields, so a new field must be added
 * to each of them.
 */
package app.image;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class RoundedCornersTransformation extends BitmapTransformation {
    public final float bottomLeft;
    public final float bottomRight;
    public final float topLeft;
    public final float topRight;

    /**
     * Arguments come top-left, top-right, bottom-left, bottom-right; each is assigned by name, so
     * the assignment order is free.
     */
    public RoundedCornersTransformation(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = false;
        if (obj instanceof RoundedCornersTransformation) {
            RoundedCornersTransformation roundedCornersTransformation = (RoundedCornersTransformation) obj;
            // Exact float comparison: radii 8.0 and 8.0001 count as different transformations and
            // get separate cache entries.
            if (this.topLeft == roundedCornersTransformation.topLeft && this.topRight == roundedCornersTransformation.topRight && this.bottomRight == roundedCornersTransformation.bottomRight && this.bottomLeft == roundedCornersTransformation.bottomLeft) {
                z = true;
            }
        }
        return z;
    }

    public final int hashCode() {
        // The corners fold into one int weighted 1000, 100, 10 and 1, truncated after summing;
        // radius 8 on every corner gives 8000+800+80+8 = 8888, which is then mixed with a fixed
        // seed.
        return Util.hashCode(-569625254, Util.hashCode((int) ((this.bottomRight * 10.0f) + ((this.topRight * 100.0f) + (this.topLeft * 1000.0f)) + this.bottomLeft), 17));
    }

    /**
     * Identifying bytes written first into every disk cache key of this transformation, encoded
     * with Glide's key charset.
     */
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.RoundedCorners".getBytes(Key.CHARSET);

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        float tl = this.topLeft;
        float tr = this.topRight;
        float br = this.bottomRight;
        float bl = this.bottomLeft;
        // roundedCorners takes corners clockwise (tl, tr, br, bl), unlike the constructor order.
        return TransformationUtils.roundedCorners(pool, toTransform, tl, tr, br, bl);
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Uses the same weighted int as hashCode, written as four big-endian bytes; 8888 becomes
        // 0x000022B8.
        ByteBuffer putInt = ByteBuffer.allocate(4).putInt((int) ((this.bottomRight * 10.0f) + ((this.topRight * 100.0f) + (this.topLeft * 1000.0f)) + this.bottomLeft));
        messageDigest.update(putInt.array());
    }
}
