/*
 * Holds the suspended state of PermissionRequester.requestPermission for a single permission. The
 * permission, activity and dialogInfo fields keep values across the suspension, and invokeSuspend
 * stores the delivered result, flags the label as a resume and re-enters requestPermission with
 * this object, passing null for the three ordinary arguments.
 */
package app.permission;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

// Continuation 子类

/** requestPermission 的续体 */
public final class RequestPermissionContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public IPermission permission;
    public Activity activity;
    public PermissionResult dialogInfo;
    public final PermissionRequester host;

    public RequestPermissionContinuation(PermissionRequester host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.host.requestPermission(null, null, null, this);
    }
}
