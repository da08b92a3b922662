/*
 * Coroutine body for the offline transcription screen. It first calls showSuccess on the activity,
 * then copies the current note's name from the StarrySky note view model into noteNameText. It has
 * no suspension points, so one invokeSuspend call completes it. When either the view model or its
 * note info is null, the name text keeps its old value and the body returns null instead of Unit.
 */
package app.offline2;

import kotlin.Unit;

import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.funs.record.service.processor.NoteInfoVm;
import com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity;

import kotlinx.coroutines.CoroutineScope;

import app.beauty.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class OfflineNoteNameCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OfflineTranscriptionActivity activity;

    public OfflineNoteNameCoroutine(OfflineTranscriptionActivity offlineTranscriptionActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = offlineTranscriptionActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OfflineNoteNameCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((OfflineNoteNameCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // showSuccess runs before the note lookup, so it happens even when no note name can be
        // shown.
        this.activity.showSuccess();
        NoteInfoVm noteVm = StarrySky.INSTANCE.getNoteVm();
        if (noteVm != null) {
            NoteInfo noteInfo = noteVm.getNoteInfo();
            if (noteInfo != null) {
                this.activity.getBinding().noteNameText.setText(noteInfo.getNoteName());
                return Unit.INSTANCE;
            }
        }
        return null;
    }
}
