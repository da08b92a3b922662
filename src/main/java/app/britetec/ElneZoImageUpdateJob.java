package app.britetec;

import cg.v_2;

import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.ui.flash_record.home.view.ElneZoRecyclerView;

import app.utils.a0_2;

import app.elnezo.home.ElneZoItemViewModel;

import hg.f_2;

import jg.h_2;

import app.beauty.e_2;

import qg.n_2;

/**
 * Copies the images of the given note onto the note already shown at position, then redraws only
 * that row.
 */
public final class ElneZoImageUpdateJob extends h_2 implements n_2 {
    public final ElneZoRecyclerView recyclerView;
    public final int position;
    public final NoteInfo noteInfo;

    public ElneZoImageUpdateJob(ElneZoRecyclerView elneZoRecyclerView, int i, NoteInfo noteInfo,
                                     f_2 continuation) {
        super(2, continuation);
        this.recyclerView = elneZoRecyclerView;
        this.position = i;
        this.noteInfo = noteInfo;
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        ElneZoRecyclerView elneZoRecyclerView = this.recyclerView;
        int i = this.position;
        NoteInfo noteInfo = this.noteInfo;
        return new ElneZoImageUpdateJob(elneZoRecyclerView, i, noteInfo,
                continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ElneZoImageUpdateJob context = (ElneZoImageUpdateJob) create((a0_2) obj
                , (f_2) obj2);
        context.invokeSuspend(v_2.a);
        return v_2.a;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ig.a_2 coroutineSingletons = ig.a_2.COROUTINE_SUSPENDED;
        e_2.c0(obj);
        // The item at position must be a ElneZoItemViewModel or the cast throws. Only the
        // image list is replaced; the rest of the stored note is kept as it was.
        ElneZoRecyclerView elneZoRecyclerView = this.recyclerView;
        ((ElneZoItemViewModel) elneZoRecyclerView.items.get(this.position)).noteInfo.setImages(this.noteInfo.getImages());
        // Rebinds just this row; the list keeps its size, so no other positions shift.
        elneZoRecyclerView.adapter.notifyItemChanged(this.position);
        return v_2.a;
    }
}
