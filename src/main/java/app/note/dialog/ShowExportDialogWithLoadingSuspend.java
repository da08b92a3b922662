/*
 * Does the same work as ShowExportDialogSuspend, but closes the shared LoadingDialog after the
 * export dialog is shown. The order matters: the loading indicator disappears only once the export
 * dialog is up. Because this shows and dismisses dialogs, it must run on Android's main thread.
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

public final class ShowExportDialogWithLoadingSuspend extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final NoteInfo noteInfo;
    public final SummarizeBean summarizeBean;

    public ShowExportDialogWithLoadingSuspend(Context context, NoteInfo noteInfo, SummarizeBean summarizeBean, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.noteInfo = noteInfo;
        this.summarizeBean = summarizeBean;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowExportDialogWithLoadingSuspend(this.context, this.noteInfo, this.summarizeBean, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ShowExportDialogWithLoadingSuspend) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        new ExportNoteV2Dialog(this.context, this.noteInfo, this.summarizeBean).show();
        // LoadingDialog.dismiss is static and is not tied to the dialog created above. It runs
        // only if show returns without throwing.
        com.zenderex.loading.dialog.LoadingDialog.dismiss();
        return Unit.INSTANCE;
    }
}
