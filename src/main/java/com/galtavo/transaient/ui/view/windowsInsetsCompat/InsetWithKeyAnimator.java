/*
 * Animation callback that, on each frame of an inset animation, measures how far the keyboard
 * inset reaches beyond the system bars on each side.
 */
package com.galtavo.transaient.ui.view.windowsInsetsCompat;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

public class InsetWithKeyAnimator extends WindowInsetsAnimationCompat.Callback {
    public InsetWithKeyAnimator() {
        super(DISPATCH_MODE_CONTINUE_ON_SUBTREE);
    }


    @Override
    public WindowInsetsCompat onProgress(WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> runningAnimations) {
        // 8: IME; 7: system bars
        Insets imeInsets = insets.getInsets(8);
        Insets slidingInsets = insets.getInsets(7);

        // Per-side difference, for example keyboard bottom 900 minus bar bottom 48 gives 852,
        // while a top of 0 minus 66 gives -66, which max with NONE floors at zero.
        Insets diff = Insets.of(
                imeInsets.left - slidingInsets.left,
                imeInsets.top - slidingInsets.top,
                imeInsets.right - slidingInsets.right,
                imeInsets.bottom - slidingInsets.bottom);

        Insets.max(diff, Insets.NONE);
        throw null;
    }

    @Override
    public void onEnd(WindowInsetsAnimationCompat animation) {
        throw null;
    }
}
