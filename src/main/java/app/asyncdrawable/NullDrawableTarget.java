/*
 * Overrides both shown methods as no-ops: x0 returns null and o0 ignores its target.
 */
package app.asyncdrawable;

import android.graphics.drawable.Drawable;

public final class NullDrawableTarget extends com.bumptech.glide.f_2 {

    @Override
    public Drawable x0() {
        return null;
    }

    @Override
    public void o0(ImageTarget target) {

    }
}
