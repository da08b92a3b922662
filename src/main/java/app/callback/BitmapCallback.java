/*
 * Callback pair for an asynchronous bitmap load: drawable delivered, or cancellation.
 */
package app.callback;

import android.graphics.drawable.BitmapDrawable;

public interface BitmapCallback {

    public void onBitmapLoaded(BitmapDrawable drawable);

    public void onCancel();
}
