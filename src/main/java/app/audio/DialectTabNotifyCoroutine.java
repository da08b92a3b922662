package app.audio;

import cg.v_2;

import com.galtavo.transaient.ui.main_audio.dialog.page.DialectTabFragment;

import app.utils.a0_2;
import hg.f_2;
import jg.h_2;
import app.beauty.e_2;
import qg.n_2;

/**
 * One-shot coroutine body that redraws every row of the dialect tab list. It has no suspension
 * point, so it finishes in a single step.
 */
public final class DialectTabNotifyCoroutine extends h_2 implements n_2 {
    public final DialectTabFragment fragment;

    public DialectTabNotifyCoroutine(DialectTabFragment holder, f_2 debouncer) {
        super(2, debouncer);
        this.fragment = holder;
    }

    @Override
    public final f_2 create(Object costume, f_2 continuation) {
        // Each launch gets a new instance that keeps the same fragment.
        return new DialectTabNotifyCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object mine, Object item) {
        return ((DialectTabNotifyCoroutine) create((a0_2) mine, (f_2) item)).invokeSuspend(v_2.a);
    }

    @Override public final Object invokeSuspend(Object deferred) {
        e_2.c0(deferred);
        // A full refresh rebinds all rows, because no changed positions are known here.
        this.fragment.adapter.notifyDataSetChanged();
        return v_2.a;
    }
}
