/*
 * Suspension frame for NoteSynchronizer.syncNoteDetails: it stores the resumed value and re-enters
 * that method with itself as the continuation.
 */
package app.note.upload;

import com.galtavo.entity.note.NoteInfo;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class CheckNoteContinuation extends ContinuationImpl {
    public NoteSynchronizer source;
    public NoteInfo noteInfo;
    public Object result;
    public int label;
    public final NoteSynchronizer owner2;

    public CheckNoteContinuation(NoteSynchronizer noteSynchronizer, Continuation continuationImpl) {
        super(continuationImpl);
        this.owner2 = noteSynchronizer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Following Kotlin's coroutine convention, setting the sign bit of label marks this frame
        // as resumed before re-entry.
        this.label |= Integer.MIN_VALUE;
        return owner2.syncNoteDetails(null, this);
    }
}
