/*
 * Suspension frame for UploadManager.prepareTask, with slots for an upload item, a string and a
 * Boolean; on resume it calls prepareTask with its owner and itself.
 */
package app.note.upload;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class OwnerContinuation extends ContinuationImpl {
    public UploadManager owner;
    public UploadItem uploadItem;
    public String string;
    public Boolean booleanResult;
    public Object result;
    public int state;
    public final UploadManager owner2;

    public OwnerContinuation(UploadManager uploadManager, Continuation continuationImpl) {
        super(continuationImpl);
        owner2 = uploadManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Following Kotlin's coroutine convention, the resume flag is set here in state rather
        // than in a field named label.
        state |= Integer.MIN_VALUE;
        return UploadManager.prepareTask(owner2, null, this);
    }
}
