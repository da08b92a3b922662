package app.note.dialog;

import cg.v_2;

import com.galtavo.entity.note.NoteInfo;

import hg.f_2;
import jg.h_2;
import app.beauty.e_2;
import qg.n_2;

/**
 * Suspend block whose result is the NoteInfo it was built with, unchanged.
 */
public final class NoteInfoSuspend extends h_2 implements n_2 {
    public final NoteInfo noteInfo;

    public NoteInfoSuspend(NoteInfo noteInfo, f_2 continuation) {
        super(2, continuation);
        this.noteInfo = noteInfo;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        return new NoteInfoSuspend(this.noteInfo, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((NoteInfoSuspend) create(obj, (f_2) continuation)).invokeSuspend(v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        e_2.c0(obj);
        // Returns the same instance that was passed in, without reloading it.
        return this.noteInfo;
    }
}
