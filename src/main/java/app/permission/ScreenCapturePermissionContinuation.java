/*
 * Holds the suspended state of PermissionRequester.requestScreenCapturePermission. The activity
 * field keeps its value across the suspension, and invokeSuspend stores the delivered result,
 * flags the label as a resume and re-enters requestScreenCapturePermission with this object.
 */
package app.permission;

import android.app.Activity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/** requestScreenCapturePermission 的续体 */
public final class ScreenCapturePermissionContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Activity activity;
    public final PermissionRequester host;

    public ScreenCapturePermissionContinuation(PermissionRequester host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.host.requestScreenCapturePermission(null, this);
    }
}
