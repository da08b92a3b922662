/*
 * Relays drawable callbacks to a TextView. A call off the main thread is reposted to the view. A
 * bounds change reposts the refresh task once, and a redraw at the same size only invalidates the
 * view. The last seen bounds are kept as a copy, so later changes to the drawable's own Rect don't
 * alter the comparison.
 */
package app.asyncdrawable;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import app.audio2.UiTask;

public final class TextViewDrawableCallback implements Drawable.Callback {

    public final TextView textView;
    public final UiTask refreshTask;
    public Rect bounds;

    public TextViewDrawableCallback(TextView textView, UiTask refreshTask, Rect bounds) {
        this.textView = textView;
        this.refreshTask = refreshTask;
        this.bounds = new Rect(bounds);
    }

    @Override
    public void invalidateDrawable(final Drawable who) {
        // View work has to happen on the main thread, so calls from other threads are handed to a
        // task posted to the view.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            textView.post(new androidx.appcompat.widget.h_2(26, this, who));
        } else {
            Rect newBounds = who.getBounds();
            // Removing before posting leaves at most one pending refresh, even when several
            // invalidations with new bounds arrive before it runs.
            if (!bounds.equals(newBounds)) {
                ((TextView) refreshTask.target).removeCallbacks(refreshTask);
                ((TextView) refreshTask.target).post(refreshTask);
                bounds = new Rect(newBounds);
            } else {
                textView.postInvalidate();
            }
        }
    }

    @Override
    public void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        // Difference between current time and scheduled time in millis
        long delay = when - SystemClock.uptimeMillis();
        // A negative delay, for a time already passed, makes the runnable due at once.
        textView.postDelayed(runnable, delay);
    }

    @Override
    public void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        textView.removeCallbacks(runnable);
    }
}
