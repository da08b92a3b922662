/*
 * Static wrapper that forwards setAutoCancel to an ObjectAnimator; @DoNotInline keeps the call out
 * of inlining.
 */
package compat;

import android.animation.ObjectAnimator;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;

public abstract class ObjectAnimatorHelper {
    @DoNotInline
    public static void setAutoCancel(@NonNull ObjectAnimator objectAnimator, boolean cancel) {
        objectAnimator.setAutoCancel(cancel);
    }
}
