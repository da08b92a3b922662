/*
 * Holds the suspended state of OssManager.uploadAndGetUrl. The AtomicReference and
 * CompletableDeferred fields keep values across the suspension, and invokeSuspend stores the
 * delivered result, flags the label as a resume and re-enters uploadAndGetUrl with this object.
 */
package app.upload;

import kotlinx.coroutines.CompletableDeferred;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

import java.util.concurrent.atomic.AtomicReference;

/** uploadAndGetUrl 的续体 */
public final class AtomicUploadContinuation extends ContinuationImpl {
    public AtomicReference ref;
    public CompletableDeferred deferred;
    public int label;
    public Object result;
    public final OssManager host;

    public AtomicUploadContinuation(OssManager host, Continuation completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return host.uploadAndGetUrl(null, null, null, this);
    }
}
