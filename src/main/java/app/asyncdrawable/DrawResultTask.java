/*
 * Hands a decoded bitmap to an image target once its load finishes. It first removes the target's
 * pending future from the owner's shared futures map, and only sets the result if an entry was
 * there.
 */
package app.asyncdrawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.concurrent.Future;

public final class DrawResultTask implements Runnable {

    public final ExPageConstants owner;
    public final ImageTarget target;
    public final Drawable drawable;

    public DrawResultTask(ExPageConstants owner, ImageTarget target, BitmapDrawable drawable) {
        this.owner = owner;
        this.target = target;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        Log.d("MD_AsyncDrawLoaderImpl", "postAtTime asyncDrawable Destination = " + target.destination);
        // Removing the entry both checks and clears the pending load. A target whose entry is
        // already gone receives nothing.
        Future future = (Future) this.owner.futures.remove(this.target);
        Log.d("MD_AsyncDrawLoaderImpl", "future = " + future + " out = " + this.drawable + " asyncDrawable.isAttached() =" + (this.target.getCallback() != null));
        // A null bitmap or a target with no callback ends the task without a result. The future
        // entry has still been cleared.
        if (future == null || this.drawable == null || this.target.getCallback() == null) {
            // nothing to do
            return;
        }
        Log.d("MD_AsyncDrawLoaderImpl", "asyncDrawable.setResult(out)");
        target.setResult(this.drawable);
    }
}
