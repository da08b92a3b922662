/*
 * Holds the suspended state of PermissionRequester.requestReadAudioPermission. When the awaited
 * result arrives, invokeSuspend stores it, flags the label as a resume and calls
 * requestReadAudioPermission again with this object, so it continues where it stopped.
 */
package app.permission;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

/** requestReadAudioPermission 的续体 */
public final class ReadAudioPermissionContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final PermissionRequester host;

    public ReadAudioPermissionContinuation(PermissionRequester host, Continuation continuation) {
        super(continuation);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.host.requestReadAudioPermission(null, this);
    }
}
