/*
 * Pads a view by its window insets and leaves the keyboard out of that padding while a keyboard
 * inset animation runs. One object serves as both insets listener and animation callback, sharing
 * three fields: onPrepare raises imeAnimating, onApplyWindowInsets stores the view and latest
 * insets and pads by system bars only while the flag is up, and onEnd lowers it and re-dispatches
 * the stored insets so the final padding includes the keyboard.
 */
package com.galtavo.transaient.ui.view.windowsInsetsCompat;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

public class InsetWithKey extends WindowInsetsAnimationCompat.Callback implements OnApplyWindowInsetsListener {
    public InsetWithKey() {
        // Continue-on-subtree mode lets child views also receive the animation callbacks.
        super(DISPATCH_MODE_CONTINUE_ON_SUBTREE);
    }

    public WindowInsetsCompat lastInsets;
    public View hostView;
    public boolean imeAnimating = false; // IME 动画进行中

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        this.hostView = v;
        this.lastInsets = insets;

        // 7: system bars; 15: system bars and IME
        int types = imeAnimating ? 7 : 15;
        Insets paddings = insets.getInsets(types);
        v.setPadding(paddings.left, paddings.top, paddings.right, paddings.bottom);
        // Returning CONSUMED stops the insets from reaching child views, so only this view pads
        // for them.
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public WindowInsetsCompat onProgress(WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> runningAnimations) {
        return insets;
    }

    @Override
    public void onPrepare(WindowInsetsAnimationCompat animation) {
        // IME animation (type 8) is on its way, lock the callback
        if ((animation.getTypeMask() & 8) != 0) {
            imeAnimating = true;
        }
    }

    @Override
    public void onEnd(WindowInsetsAnimationCompat animation) {
        // IME animation has ended, unlock the callback and request insets
        if (imeAnimating && (animation.getTypeMask() & 8) != 0) {
            imeAnimating = false;
            if (lastInsets != null && hostView != null) {
                ViewCompat.dispatchApplyWindowInsets(hostView, lastInsets);
            }
        }
    }
}
