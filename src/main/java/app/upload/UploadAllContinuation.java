/*
 * Holds the suspended state of OssManager.uploadObject. The callback, data, key, uploader and
 * block fields keep values across the suspension, and invokeSuspend stores the delivered result,
 * flags the label as a resume and re-enters uploadObject with this object.
 */
package app.upload;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/** uploadObject 的续体 */
public final class UploadAllContinuation extends ContinuationImpl {
    public Function1 onResult;
    public Object data;
    public String key;
    public OssManager uploader;
    public Function1 block;
    public int label;
    public Object result;
    public final OssManager host;

    public UploadAllContinuation(OssManager host, Continuation completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return host.uploadObject(null, null, null, null, this);
    }
}
