/*
 * Holds the suspended state of OssManager.initOss. invokeSuspend stores the delivered result,
 * flags the label as a resume and calls initOss again with this object, so it continues after its
 * suspension point.
 */
package app.upload;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

// Continuation 子类

/** initOss 的续体 */
public final class ResumeBUploadContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final OssManager host;

    public ResumeBUploadContinuation(OssManager host, Continuation completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return host.initOss(null, this);
    }
}
