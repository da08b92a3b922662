/*
 * Suspension frame for UploadManager.doUpload. It has slots for the upload item, a key, the item
 * detail, a path and a time value, and on resume it re-enters doUpload with itself.
 */
package app.note.upload;

import com.galtavo.entity.note.NoteInfoItemDetails;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class NoteDetailContinuation extends ContinuationImpl {
    public Object result;
    public UploadItem uploadItem;
    public Object key;
    public NoteInfoItemDetails details;
    public String path;
    public long time;
    public Object result2;
    public int label;
    public final UploadManager owner;

    public NoteDetailContinuation(UploadManager uploadManager, Continuation continuationImpl) {
        super(continuationImpl);
        this.owner = uploadManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result2 = obj;
        // Following Kotlin's coroutine convention, setting the sign bit of label marks this frame
        // as resumed before re-entry.
        this.label |= Integer.MIN_VALUE;
        return owner.doUpload(null, this);
    }
}
