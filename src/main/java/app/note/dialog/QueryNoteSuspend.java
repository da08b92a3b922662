package app.note.dialog;

import cg.v_2;

import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.ServiceHub;

import hg.f_2;
import jg.h_2;
import app.beauty.e_2;
import qg.n_2;

/**
 * Suspend block that looks a note up by the id of the given NoteInfo.
 */
public final class QueryNoteSuspend extends h_2 implements n_2 {
    public final NoteInfo noteInfo;

    public QueryNoteSuspend(NoteInfo noteInfo, f_2 continuation) {
        super(2, continuation);
        this.noteInfo = noteInfo;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        return new QueryNoteSuspend(this.noteInfo, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((QueryNoteSuspend) create(obj, (f_2) continuation)).invokeSuspend(v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        e_2.c0(obj);
        NoteInfo noteInfo = this.noteInfo;
        String noteId = noteInfo.getNoteId();
        // A null or empty id gives null without calling queryNote, so callers must handle a null
        // result.
        return noteId == null || noteId.length() == 0 ? null : ServiceHub.getNote().queryNote(noteInfo.getNoteId());
    }
}
