/*
 * A coroutine block that finishes at once and returns the note it was built with. create copies
 * that note into a fresh instance for each continuation, and invoke runs it with Unit as input.
 */
package app.note.dialog;

import kotlin.Unit;

import com.galtavo.entity.note.NoteInfo;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

public final class NoteInfoSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NoteInfo noteInfo;

    public NoteInfoSuspend(NoteInfo noteInfo, Continuation continuation) {
        super(2, continuation);
        this.noteInfo = noteInfo;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new NoteInfoSuspend(this.noteInfo, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((NoteInfoSuspend) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // This rethrows if the block is resumed with a failed Result; otherwise the captured note
        // is returned unchanged.
        ResultKt.throwOnFailure(obj);
        return this.noteInfo;
    }
}
