/*
 * Handles the answer from a delete confirmation. On a yes, a sample note is flagged as deleted in
 * the cache and a DeleteNote event is posted at once, while any other note gets a loading dialog
 * and a coroutine on the shared scope that carries out the deletion. A no does nothing.
 */
package app.note.action;

import android.content.Context;

import app.error.RequestHelper;

import kotlin.collections.CollectionsKt;

import com.galtavo.entity.event.NoteOperateEventType;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.proider.event.GlobalEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import loading.LoadingStyle;

public final class DeleteNoteConfirmCallback implements Function1<Boolean, Unit> {
    public final Context context;
    public final NoteInfo note;

    public DeleteNoteConfirmCallback(Context context, NoteInfo noteInfo) {
        this.note = noteInfo;
        this.context = context;
    }

    @Override
    public final Unit invoke(Boolean obj) {
        // Only a true answer acts; false leaves the note untouched.
        if ((Boolean) obj) {
            NoteInfo noteInfo = this.note;
            // Sample notes send no request: a cache flag records the deletion, and listeners learn
            // of it through the posted event.
            if (noteInfo.isSample()) {
                ServiceHub.getCacheInterface().saveSampleNoteIsDeleted(true);
                GlobalEvent.INSTANCE.postNoteEvent(new NoteOperateEventType.DeleteNote(CollectionsKt.listOf(new NoteInfo[]{noteInfo})));
            } else {
                Context context = this.context;
                // The dialog is shown before the launch, so it is up while the deletion coroutine
                // runs.
                com.zenderex.loading.dialog.LoadingDialog.create(context, LoadingStyle.DEFAULT).show();
                RequestHelper.launchDefault(ServiceHub.getCoroutineScope(), (scope, continuation) -> DeleteNoteCoroutineKt.deleteNoteCoroutine(scope, context, noteInfo, continuation));
            }
        }
        return Unit.INSTANCE;
    }
}
