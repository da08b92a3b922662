/*
 * Suspension frame for NoteSynchronizer.awaitNoteSync; on resume it stores the value and re-enters
 * that method with itself.
 */
package app.note.upload;

import com.galtavo.entity.note.NoteInfo;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import base.ResultWrapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CompletableDeferred;

public final class FetchNoteContinuation extends ContinuationImpl {
    public Object result;
    public NoteInfo noteInfo;
    public CompletableDeferred listener;
    public Object result2;
    public int label;
    public final NoteSynchronizer owner;

    public FetchNoteContinuation(NoteSynchronizer noteSynchronizer, Continuation continuationImpl) {
        super(continuationImpl);
        this.owner = noteSynchronizer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result2 = obj;
        // Following Kotlin's coroutine convention, setting the sign bit of label marks this frame
        // as resumed.
        this.label |= Integer.MIN_VALUE;
        Object objInvokeSuspend = owner.awaitNoteSync(null, this);
        // The suspended marker is passed through unchanged so the caller keeps waiting; any other
        // value is wrapped in ResultWrapper.
        return objInvokeSuspend == CoroutineSingletons.COROUTINE_SUSPENDED ? objInvokeSuspend : new ResultWrapper(objInvokeSuspend);
    }
}
