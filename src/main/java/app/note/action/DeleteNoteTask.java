/*
 * A coroutine body that finishes a note deletion. It closes the loading dialog and then posts a
 * DeleteNote event for the single note, unless the context's activity is a FragmentActivity that
 * has already been destroyed. As with the other suspend lambdas, invoke builds a fresh copy bound
 * to the given continuation and runs its body at once.
 */
package app.note.action;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.insets.ViewExtensionsKt;

import kotlin.collections.CollectionsKt;

import com.galtavo.entity.event.NoteOperateEventType;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.proider.event.GlobalEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DeleteNoteTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final Context context;
    public final NoteInfo note;

    public DeleteNoteTask(Context context, NoteInfo noteInfo, Continuation continuation) {
        // Arity 2 matches Function2's two parameters, the scope and the continuation.
        super(2, continuation);
        this.context = context;
        this.note = noteInfo;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteNoteTask(this.context, this.note, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((DeleteNoteTask) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result passed in is rethrown here, before any UI work.
        kotlin.ResultKt.throwOnFailure(obj);
        // The dialog is dismissed first, so it closes even when the event is skipped below.
        com.zenderex.loading.dialog.LoadingDialog.dismiss();
        Activity activity = ViewExtensionsKt.getActivity(this.context);
        // If the activity is missing or is not a FragmentActivity, this stays null and the event
        // is still posted.
        FragmentActivity fragmentActivity = activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
        // Skips the event for a screen that has already been destroyed.
        if (fragmentActivity != null && fragmentActivity.isDestroyed()) {
            return Unit.INSTANCE;
        }
        GlobalEvent.INSTANCE.postNoteEvent(new NoteOperateEventType.DeleteNote(CollectionsKt.listOf(new NoteInfo[]{this.note})));
        return Unit.INSTANCE;
    }
}
