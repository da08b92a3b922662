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
 * Suspend block that opens ExportNoteV2Dialog for one note and its summary.
 */
public final class ShowExportDialogSuspend extends h_2 implements n_2 {
    public final Context context;
    public final NoteInfo noteInfo;
    public final SummarizeBean summarizeBean;

    public ShowExportDialogSuspend(Context context, NoteInfo noteInfo, SummarizeBean summarizeBean, f_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.noteInfo = noteInfo;
        this.summarizeBean = summarizeBean;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        // Each run gets a new instance with the same captured values and the new continuation.
        return new ShowExportDialogSuspend(this.context, this.noteInfo, this.summarizeBean, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ShowExportDialogSuspend) create(obj, (f_2) continuation)).invokeSuspend(v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        e_2.c0(obj);
        // Dialog.show touches views, so the scope that launches this must run on the main thread.
        new ExportNoteV2Dialog(this.context, this.noteInfo, this.summarizeBean).show();
        return v_2.a;
    }
}
