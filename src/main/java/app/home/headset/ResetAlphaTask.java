/*
 * Runs one hide-and-reset step against an EarphonePagAnimator: mode 0 acts on the PAG view, 1 on
 * the case image, and any other value on the earphone image. Alpha goes back to 1 after hiding, so
 * the view is fully opaque the next time it is shown, whatever alpha it was left at.
 */
package app.home.headset;

import com.galtavo.transaient.ui.view.DbImageView;
import com.galtavo.transaient.ui.view.DbPAGView;

import app.insets.ViewExtensionsKt;

/* Hides one of the animator's views and restores its alpha; mode selects the view. */
public final class ResetAlphaTask implements Runnable {
    public final int mode;
    public final EarphonePagAnimator animator;

    public ResetAlphaTask(EarphonePagAnimator earphonePagAnimator, int mode) {
        this.mode = mode;
        this.animator = earphonePagAnimator;
    }

    @Override // java.lang.Runnable
    public final void run() {
        EarphonePagAnimator earphonePagAnimator = this.animator;
        switch (this.mode) {
            case 0:
                // Throws when the task was built with a null animator.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(earphonePagAnimator, "this$0");
                DbPAGView dbPAGView = earphonePagAnimator.pagView;
                // The PAG view is paused before it is hidden, so playback does not go on while it
                // is hidden.
                dbPAGView.pause();
                ViewExtensionsKt.hideView(dbPAGView);
                dbPAGView.setAlpha(1.0f);
                break;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(earphonePagAnimator, "this$0");
                DbImageView dbImageView = earphonePagAnimator.caseImage;
                ViewExtensionsKt.hideView(dbImageView);
                dbImageView.setAlpha(1.0f);
                break;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(earphonePagAnimator, "this$0");
                DbImageView dbImageView2 = earphonePagAnimator.earphoneImage;
                ViewExtensionsKt.hideView(dbImageView2);
                dbImageView2.setAlpha(1.0f);
                break;
        }
    }
}
