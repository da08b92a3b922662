/*
 * Holds the suspended state of PermissionRequester.awaitDialogResult. invokeSuspend stores the
 * delivered result, flags the label as a resume and calls awaitDialogResult again with this
 * object, so it continues after its suspension point.
 */
package app.permission;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

// Continuation 子类

/** awaitDialogResult 的续体 */
public final class ResumeBContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PermissionRequester host;

    public ResumeBContinuation(PermissionRequester host, Continuation completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.host.awaitDialogResult(null, this);
    }
}
