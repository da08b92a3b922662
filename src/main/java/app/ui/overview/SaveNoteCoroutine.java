/*
 * Saves the given note through the overview fragment's note details request. The body never
 * suspends and returns Unit. Each launch goes through create, which binds a new instance to the
 * same fragment and note, then through invoke, which runs invokeSuspend with Unit.
 */
package app.ui.overview;

import kotlin.Unit;

import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.ui.noteV2.overview.OfflineRecordNoteOverviewFragment;

import kotlinx.coroutines.CoroutineScope;

public final class SaveNoteCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final OfflineRecordNoteOverviewFragment fragment;
    public final NoteInfo info;

    public SaveNoteCoroutine(OfflineRecordNoteOverviewFragment fragment, NoteInfo info, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        return new SaveNoteCoroutine(this.fragment, this.info, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((SaveNoteCoroutine) create((CoroutineScope) object, (kotlin.coroutines.Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure the coroutine was resumed with, so the note is not saved in that
        // case.
        app.beauty.ResultKt.throwOnFailure(object);
        int n = OfflineRecordNoteOverviewFragment.DEFAULT_VALUE;
        OfflineRecordNoteOverviewFragment flowliveNoteOverviewFragment = this.fragment;
        NoteInfo flowliveNoteInfo = this.info;
        flowliveNoteOverviewFragment.getNoteDetailsRequest().saveNote(flowliveNoteInfo, "11");
        return Unit.INSTANCE;
    }
}
