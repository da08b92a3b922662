/*
 * ImageView that owns a RenderScript context for its lifetime: each constructor creates one and
 * detaching from the window destroys it.
 */
package com.galtavo.transaient.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.renderscript.RenderScript;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

@SuppressLint("AppCompatCustomView")
public class BlurBGImageView extends ImageView {
    public RenderScript renderScript;


    public BlurBGImageView(Context context) {
        super(context);
        renderScript = RenderScript.create(context);
    }

    public BlurBGImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        renderScript = RenderScript.create(context);
    }

    public BlurBGImageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        renderScript = RenderScript.create(context);
    }

    public void setScaleFactor(int scaleFactor) {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The field is nulled after destroy so a second detach does not destroy it twice; it is
        // not recreated on a later attach, since only the constructors create it.
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }

}
