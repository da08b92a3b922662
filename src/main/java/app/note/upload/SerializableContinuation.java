/*
 * Suspension frame for NoteSynchronizer.syncNoteSafely; on resume it stores the value and
 * re-enters that method with itself as the continuation.
 */
package app.note.upload;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import base.ResultWrapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.io.Serializable;

public final class SerializableContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final NoteSynchronizer owner;

    public SerializableContinuation(NoteSynchronizer noteSynchronizer, Continuation continuationImpl) {
        super(continuationImpl);
        this.owner = noteSynchronizer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Following Kotlin's coroutine convention, setting the sign bit of label marks this frame
        // as resumed.
        this.label |= Integer.MIN_VALUE;
        Serializable objAccess$syncNoteSafely = NoteSynchronizer.syncNoteSafely(owner, null, this);
        // The suspended marker passes through unchanged; any other Serializable result is wrapped
        // in ResultWrapper.
        if (objAccess$syncNoteSafely == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return objAccess$syncNoteSafely;
        }
        return new ResultWrapper(objAccess$syncNoteSafely);
    }
}
