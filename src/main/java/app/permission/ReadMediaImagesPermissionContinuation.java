/*
 * Holds the suspended state of PermissionRequester.requestReadMediaImagesPermission. When the
 * awaited result arrives, invokeSuspend stores it, flags the label as a resume and calls
 * requestReadMediaImagesPermission again with this object, so it continues where it stopped.
 */
package app.permission;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/** requestReadMediaImagesPermission 的续体 */
public final class ReadMediaImagesPermissionContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PermissionRequester host;

    public ReadMediaImagesPermissionContinuation(PermissionRequester host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.host.requestReadMediaImagesPermission(null, this);
    }
}
