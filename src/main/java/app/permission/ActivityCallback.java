/*
 * Bundles a continuation, the Activity it belongs to and an int mode into one immutable holder, so
 * a later callback can resume the suspended caller.
 */
package app.permission;

import android.app.Activity;
import kotlin.coroutines.Continuation;

/**
 * 持有续体与 Activity 的回调
 */
public final class ActivityCallback {
    public final int mode;
    public final Continuation continuation;
    public final Activity activity;

    public ActivityCallback(Continuation continuation, Activity activity, int mode) {
        this.mode = mode;
        this.continuation = continuation;
        this.activity = activity;
    }
}
