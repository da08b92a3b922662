/*
 * Holds the suspended state of WallpaperSync.syncWallpaper: the step label reached, a tag string
 * and the last result. On resumption invokeSuspend stores the result and calls syncWallpaper again
 * with null and this object, so it continues from the saved label.
 */
package app.bitmap;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class LabelledContinuation extends ContinuationImpl {
    public String tag;
    public Object result;
    public int label;
    public final WallpaperSync owner;

    public LabelledContinuation(WallpaperSync wallpaperSync, Continuation continuation) {
        super(continuation);
        this.owner = wallpaperSync;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit marks this call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.owner.syncWallpaper(null, this);
    }
}
