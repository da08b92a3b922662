/*
 * Holds the state of one suspended UploadManager.upload call, and on resumption stores the
 * delivered value and re-enters upload with itself.
 */
package app.note.upload;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploaderContinuation extends ContinuationImpl {
    public UploadItem audioItem;
    public Object result;
    public int state;
    public final UploadManager this$0;
    public UploadManager uploader;

    public UploaderContinuation(UploadManager uploadManager, Continuation continuation) {
        super(continuation);
        this.this$0 = uploadManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Result and the sign bit of state are set before upload is re-entered with null for its
        // first two arguments.
        this.state |= Integer.MIN_VALUE;
        return this.this$0.upload(null, null, this);
    }
}
