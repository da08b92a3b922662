package app.audio;

import cg.v_2;

import com.galtavo.transaient.ui.main_audio.dialog.page.LanguageTabFragment;

import app.utils.a0_2;
import hg.f_2;
import jg.h_2;
import app.beauty.e_2;
import qg.n_2;

/**
 * One-shot coroutine body that redraws every row of the language tab list. It has no suspension
 * point and finishes in one step.
 */
public final class LanguageTabNotifyCoroutine extends h_2 implements n_2 {
    public final LanguageTabFragment fragment;

    public LanguageTabNotifyCoroutine(LanguageTabFragment fragment, f_2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final f_2 create(Object value, f_2 completion) {
        // Each launch gets a new instance that keeps the same fragment.
        return new LanguageTabNotifyCoroutine(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LanguageTabNotifyCoroutine) create((a0_2) p1, (f_2) p2)).invokeSuspend(v_2.a);
    }

    @Override public final Object invokeSuspend(Object result) {
        e_2.c0(result);
        // A full refresh rebinds all rows; no changed positions are known.
        this.fragment.adapter.notifyDataSetChanged();
        return v_2.a;
    }
}
