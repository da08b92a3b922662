/*
 * Stand-in for BlurKit's BlurLayout (io.alterac.blurkit), which no registry serves: a FrameLayout that
 * holds its children and draws no blur, as BlurKit's
 * RenderScript blur does not run on the JVM.
 */
package io.alterac.blurkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurLayout extends FrameLayout {
    public BlurLayout(Context context) {
        super(context);
    }

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startBlur() {
        invalidate();
    }

    public void pauseBlur() {
    }
}
