/*
 * A coroutine body run after a rename finishes. It closes the loading dialog, posts an
 * UpdateNoteNameName event carrying the note, and shows a rename-success toast. invoke builds a
 * new copy for each call and runs its body at once.
 */
package app.note.action;

import com.galtavo.entity.event.NoteOperateEventType;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.string.R;
import com.galtavo.transaient.proider.event.GlobalEvent;

import app.insets.ViewExtensions;
import app.reflect.CompatUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RenameNoteTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final NoteInfo note;

    public RenameNoteTask(NoteInfo noteInfo, Continuation continuation) {
        super(2, continuation);
        this.note = noteInfo;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RenameNoteTask(this.note, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return ((RenameNoteTask) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result is rethrown here, so none of the steps below run and the dialog stays
        // open.
        kotlin.ResultKt.throwOnFailure(obj);
        com.zenderex.loading.dialog.LoadingDialog.dismiss();
        // The note object is posted as is; no name is set on it here.
        GlobalEvent.INSTANCE.postNoteEvent(new NoteOperateEventType.UpdateNoteNameName(this.note));
        ViewExtensions.showToast(CompatUtils.getStringRes(R.string.rename_success));
        return Unit.INSTANCE;
    }
}
