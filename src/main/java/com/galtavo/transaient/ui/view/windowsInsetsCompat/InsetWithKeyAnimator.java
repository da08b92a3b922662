package com.galtavo.transaient.ui.view.windowsInsetsCompat;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

/**
 * Computes the IME insets minus the system bar insets on each side.
 */
public class InsetWithKeyAnimator extends WindowInsetsAnimationCompat.Callback {

    @Override
    public WindowInsetsCompat onProgress(WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> runningAnimations) {
        // 8: IME; 7: system bars
        Insets imeInsets = insets.a.g(8);
        Insets slidingInsets = insets.a.g(7);

        // A negative value means the bars exceed the IME on that side; bottom 800 minus 48 gives
        // 752.
        Insets diff = Insets.of(
                imeInsets.left - slidingInsets.left,
                imeInsets.top - slidingInsets.top,
                imeInsets.right - slidingInsets.right,
                imeInsets.bottom - slidingInsets.bottom);

        Insets.a(diff, Insets.NONE);
        throw null;
    }

    @Override
    public void onEnd(WindowInsetsAnimationCompat animation) {
        throw null;
    }
}
