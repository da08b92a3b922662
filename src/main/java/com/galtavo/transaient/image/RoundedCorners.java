package com.galtavo.transaient.image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import b0.s_2;

import g.q_2;

import j.d_2;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import q.b1_2;
import q.f_2;

/**
 * A bitmap transformation that rounds all four corners, each with its own radius.
 *
 */
public final class RoundedCorners extends f_2 {
    private static final String ID = "com.galtavo.transaient.image.RoundedCorners";
    private static final byte[] ID_BYTES = ID.getBytes(q_2.a);

    private final float topLeft;
    private final float topRight;
    private final float bottomLeft;
    private final float bottomRight;

    /**
     * The arguments come in clockwise order, so bottomRight comes before bottomLeft.
     */
    public RoundedCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    /**
     * Folds the four radii into one int for hashing. For example, 8, 8, 0, 0
     * gives 8000 + 800 = 8800. Fractions are dropped by the cast.
     */
    private int get(){
        return  (int) (topLeft*1000.0f+topRight*100f+bottomLeft * 10.0F + bottomRight);
    }
    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCorners) {
            RoundedCorners other = (RoundedCorners) o;
            // Exact float comparison, so radii must match bit for bit to count as equal.
            return topLeft == other.topLeft
                    && topRight == other.topRight
                    && bottomLeft == other.bottomLeft
                    && bottomRight == other.bottomRight;
        }
        return false;
    }




    @Override
    public int hashCode() {
        return s_2.hashCode(-569625254,  s_2.hashCode(get()));
    }


    @Override
    public Bitmap transform(@NonNull d_2 pool, @NonNull Bitmap toTransform,
                            int outWidth, int outHeight) {
        // The helper takes bottomLeft before bottomRight, unlike the constructor.
        return b1_2.roundedCorners(pool, toTransform, topLeft,topRight,bottomLeft,bottomRight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The cache key is the ID bytes followed by the four radii. Both must change whenever
        // the output would.
        messageDigest.update(ID_BYTES);
        ByteBuffer buffer = ByteBuffer.allocate(16);
        messageDigest.update(buffer
                .putFloat(topLeft)
                .putFloat(topRight)
                .putFloat(bottomLeft)
                .putFloat(bottomRight)
                .array());
    }
}
