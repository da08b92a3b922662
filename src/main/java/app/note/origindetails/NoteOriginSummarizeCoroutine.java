/*
 * Coroutine body run for the offline note origin details fragment. It calls ActivityCompanion.show
 * on the fragment's activity with an OriginDetailsCallback built with mode 0. It then records,
 * through the cache interface's saveShowSummarizeDialog, the note id it was given. It has no
 * suspension points, so a single invokeSuspend call does all the work and returns Unit.
 */
package app.note.origindetails;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;

import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.noteV2.origin.OfflineRecordNoteOriginDetailsFragment;

import kotlinx.coroutines.CoroutineScope;

import app.note.ui.ActivityCompanion;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import app.beauty.ResultKt;

public final class NoteOriginSummarizeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OfflineRecordNoteOriginDetailsFragment fragment;
    public final String $noteId;

    public NoteOriginSummarizeCoroutine(OfflineRecordNoteOriginDetailsFragment offlineRecordNoteOriginDetailsFragment, String noteId, Continuation continuation) {
        super(2, continuation);
        this.fragment = offlineRecordNoteOriginDetailsFragment;
        this.$noteId = noteId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start gets a fresh instance carrying the same fragment and note id; the scope
        // argument is not kept.
        return new NoteOriginSummarizeCoroutine(this.fragment, this.$noteId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((NoteOriginSummarizeCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // requireActivity throws when the fragment has no activity, so this body must run while
        // the fragment is attached.
        FragmentActivity requireActivity = this.fragment.requireActivity();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
        ActivityCompanion.show(requireActivity, null, new OriginDetailsCallback(this.fragment, 0));
        // The note id is saved only after show returns, so an exception from show leaves it
        // unsaved.
        ServiceHub.getCacheInterface().saveShowSummarizeDialog(this.$noteId);
        return Unit.INSTANCE;
    }
}
