package app.note.dialog;

import android.content.Context;

import cg.v_2;

import com.galtavo.entity.note.NoteInfo;
import com.galtavo.entity.note.SummarizeBean;
import com.galtavo.transaient.ui.note.dialog.ExportNoteV2Dialog;

import hg.f_2;
import jg.h_2;
import app.beauty.e_2;
import qg.n_2;

/**
 * Same as ShowExportDialogSuspend, plus one further call made after the dialog is shown.
 */
public final class ShowExportDialogWithLoadingSuspend extends h_2 implements n_2 {
    public final Context context;
    public final NoteInfo noteInfo;
    public final SummarizeBean summarizeBean;

    public ShowExportDialogWithLoadingSuspend(Context context, NoteInfo noteInfo, SummarizeBean summarizeBean, f_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.noteInfo = noteInfo;
        this.summarizeBean = summarizeBean;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        // Each run gets a new instance carrying the captured context, note and summary.
        return new ShowExportDialogWithLoadingSuspend(this.context, this.noteInfo, this.summarizeBean, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ShowExportDialogWithLoadingSuspend) create(obj, (f_2) continuation)).invokeSuspend(v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        e_2.c0(obj);
        new ExportNoteV2Dialog(this.context, this.noteInfo, this.summarizeBean).show();
        // Runs only after the export dialog's show call has returned.
        com.zenderex.loading.dialog.a_2.a();
        return v_2.a;
    }
}
