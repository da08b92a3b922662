package app.britetec;

import cg.v_2;

import com.galtavo.entity.event.ElneZoOperateEvent;
import com.galtavo.entity.note.NoteInfo;
import com.galtavo.transaient.proider.event.GlobalEvent;
import com.galtavo.transaient.ui.flash_record.home.view.ElneZoRecyclerView;

import app.utils.a0_2;

import hg.f_2;

import jg.h_2;

import app.beauty.e_2;

import qg.n_2;

/**
 * Removes the row at position from the list and the adapter, then posts a delete event for the
 * note. Position and note are fixed when the job is built, so position must still point at that
 * note's row when this runs.
 */
public final class ElneZoDeleteJob extends h_2 implements n_2 {
    public final ElneZoRecyclerView recyclerView;
    public final int position;
    public final NoteInfo noteInfo;

    public ElneZoDeleteJob(ElneZoRecyclerView elneZoRecyclerView, int i, NoteInfo noteInfo,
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
        // Builds a fresh job with the same row, position and note. The first argument is ignored.
        return new ElneZoDeleteJob(elneZoRecyclerView, i, noteInfo,
                continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ElneZoDeleteJob context = (ElneZoDeleteJob) create((a0_2) obj,
                (f_2) obj2);
        context.invokeSuspend(v_2.a);
        return v_2.a;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ig.a_2 coroutineSingletons = ig.a_2.COROUTINE_SUSPENDED;
        e_2.c0(obj);
        ElneZoRecyclerView elneZoRecyclerView = this.recyclerView;
        // The list is shrunk before notifyItemRemoved so the adapter's item count already matches
        // the removal when RecyclerView is told about it.
        elneZoRecyclerView.items.remove(this.position);
        elneZoRecyclerView.adapter.notifyItemRemoved(this.position);
        GlobalEvent globalEvent = GlobalEvent.INSTANCE;
        // The event is posted only after the row is gone and carries the note captured at
        // construction.
        globalEvent.postElneZoEvent(new ElneZoOperateEvent.Del(this.noteInfo));
        return v_2.a;
    }
}
