/*
 * A coroutine block that looks up the stored copy of the captured note by its id through
 * ServiceHub's note service. It has no suspension point, so create followed by invokeSuspend
 * yields the query result in a single step.
 */
package app.note.dialog;

import kotlin.Unit;

import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.ServiceHub;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

public final class QueryNoteSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NoteInfo noteInfo;

    public QueryNoteSuspend(NoteInfo noteInfo, Continuation continuation) {
        super(2, continuation);
        this.noteInfo = noteInfo;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new QueryNoteSuspend(this.noteInfo, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((QueryNoteSuspend) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        NoteInfo noteInfo = this.noteInfo;
        String noteId = noteInfo.getNoteId();
        // A null or empty id returns null without querying. For example, a note with id "" gives
        // null, while a non-empty id is passed to queryNote.
        return noteId == null || noteId.length() == 0 ? null : ServiceHub.getNote().queryNote(noteInfo.getNoteId());
    }
}
