/*
 * Holds the suspended state of PermissionRequester.requestPermissions. The permissions array,
 * activity and dialogInfo keep values across the suspension, and invokeSuspend stores the
 * delivered result, flags the label as a resume and re-enters requestPermissions with this object,
 * passing null for the ordinary arguments.
 */
package app.permission;

import android.app.Activity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/**
 * requestPermissions 的续体 -- 多权限申请
 */
public final class RequestPermissionsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Object[] permissions;
    public Activity activity;
    public PermissionResult dialogInfo;
    public final PermissionRequester host;

    public RequestPermissionsContinuation(PermissionRequester host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.host.requestPermissions(null, null, null, this);
    }
}
