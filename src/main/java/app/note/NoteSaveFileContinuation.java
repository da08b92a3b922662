/*
 * Keeps the locals of saveYspfyNote across suspensions. L$0 to L$5 hold its object locals: an
 * ExistingNoteSaveEvent, the NoteInfoVm, the NoteInfo, a list, a string and a file. J$0 holds a
 * long and Z$0 a boolean. result and label hold the resume value and the resume point.
 * invokeSuspend calls the static saveYspfyNote again with this continuation.
 */
package app.note;

import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm;
import com.galtavo.transaient.ui.note.NoteSaveRequest;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.File;
import java.util.List;

public final class NoteSaveFileContinuation extends ContinuationImpl {
    public ExistingNoteSaveEvent L$0;
    public NoteInfoVm L$1;
    public NoteInfo L$2;
    public List L$3;
    public String L$4;
    public File L$5;
    public long J$0;
    public boolean Z$0;
    public Object result;
    public int label;
    public final NoteSaveRequest request;

    public NoteSaveFileContinuation(NoteSaveRequest noteSaveRequest, Continuation continuation) {
        super(continuation);
        this.request = noteSaveRequest;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        return NoteSaveRequest.saveYspfyNote(this.request, null, this);
    }
}
