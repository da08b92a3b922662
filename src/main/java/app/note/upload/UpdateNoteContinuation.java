/*
 * Suspension frame for UploadManager.uploadNote, with slots for its owner, a key and an upload
 * item; on resume it re-enters uploadNote with itself.
 */
package app.note.upload;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class UpdateNoteContinuation extends ContinuationImpl {
    public UploadManager owner;
    public String key;
    public UploadItem uploadItem;
    public Object result;
    public int label;
    public final UploadManager owner2;

    public UpdateNoteContinuation(UploadManager uploadManager, Continuation continuationImpl) {
        super(continuationImpl);
        owner2 = uploadManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Following Kotlin's coroutine convention, setting the sign bit of label marks this frame
        // as resumed.
        this.label |= Integer.MIN_VALUE;
        return owner2.uploadNote(null, null, this);
    }
}
