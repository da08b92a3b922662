/*
 * A coroutine block that builds an ExportNoteV2Dialog from the captured context, note and summary,
 * and shows it. There is no suspension point, so one call to invokeSuspend does all the work.
 * Showing a dialog needs Android's main thread, so the scope that launches this block must
 * dispatch there.
 */
package app.note.dialog;

import android.content.Context;

import kotlin.Unit;

import com.galtavo.entity.note.NoteInfo;
import com.galtavo.entity.note.SummarizeBean;
import com.galtavo.transaient.ui.note.dialog.ExportNoteV2Dialog;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

public final class ShowExportDialogSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final NoteInfo noteInfo;
    public final SummarizeBean summarizeBean;

    public ShowExportDialogSuspend(Context context, NoteInfo noteInfo, SummarizeBean summarizeBean, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.noteInfo = noteInfo;
        this.summarizeBean = summarizeBean;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowExportDialogSuspend(this.context, this.noteInfo, this.summarizeBean, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ShowExportDialogSuspend) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A new dialog is created on every run, so running the block twice shows two dialogs.
        new ExportNoteV2Dialog(this.context, this.noteInfo, this.summarizeBean).show();
        return Unit.INSTANCE;
    }
}
