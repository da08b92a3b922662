/*
 * Holds the suspended state of PermissionRequester.requestRecordPermission. The requester and
 * activity fields keep values across the suspension, and invokeSuspend stores the delivered
 * result, flags the label as a resume and re-enters requestRecordPermission with this object.
 */
package app.permission;

import android.app.Activity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/** requestRecordPermission 的续体 */
public final class RecordPermissionContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public PermissionRequester requester;
    public Activity activity;
    public final PermissionRequester host;

    public RecordPermissionContinuation(PermissionRequester host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.host.requestRecordPermission(null, this);
    }
}
