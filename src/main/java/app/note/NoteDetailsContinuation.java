/*
 * Holds resume state for NoteDetailsRequest.loadNote: result keeps the value delivered on resume
 * and label the resume point, and invokeSuspend re-enters loadNote with this object as its
 * continuation.
 */
package app.note;

import com.galtavo.transaient.ui.note.NoteDetailsRequest;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NoteDetailsContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final NoteDetailsRequest request;

    public NoteDetailsContinuation(NoteDetailsRequest noteDetailsRequest, Continuation continuation) {
        super(continuation);
        this.request = noteDetailsRequest;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        return this.request.loadNote(null, this);
    }
}
