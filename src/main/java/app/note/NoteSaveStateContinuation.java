/*
 * Resume state for NoteSaveRequest.saveCallRecordingNote. L$0 to L$3 keep its NoteInfoVm, a
 * LanguageBean, the NoteInfo and a string between suspensions. result holds the resumed value, and
 * label holds the resume point, with its top bit set by invokeSuspend. Resuming re-enters the
 * static method with null for the two arguments after the request and with this continuation.
 */
package app.note;

import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm;
import com.galtavo.transaient.ui.note.NoteSaveRequest;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NoteSaveStateContinuation extends ContinuationImpl {
    public NoteInfoVm L$0;
    public LanguageBean L$1;
    public NoteInfo L$2;
    public String L$3;
    public Object result;
    public int label;
    public final NoteSaveRequest request;

    public NoteSaveStateContinuation(NoteSaveRequest noteSaveRequest, Continuation continuation) {
        super(continuation);
        this.request = noteSaveRequest;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the state machine as resumed
        this.label |= Integer.MIN_VALUE;
        return NoteSaveRequest.saveCallRecordingNote(this.request, null, null, this);
    }
}
