package app.equalizer;

import cg.v_2;

import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity;

import app.utils.a0_2;

import hg.f_2;

import ig.a_2;

import jg.h_2;

import lifecycle.LifecycleScopes;

import app.beauty.e_2;

import qg.n_2;

/**
 * Coroutine body that applies the equalizer to the held activity. create copies only the activity,
 * so each run starts from the same state.
 */
public final class ApplyEqualizerJob extends h_2 implements n_2 {
    public final EqualizerActivity activity;

    public ApplyEqualizerJob(EqualizerActivity equalizerActivity, f_2 continuation) {
        super(2, continuation);
        this.activity = equalizerActivity;
    }

    @Override // jg.h_2
    public final f_2 create(Object obj, f_2 continuation) {
        return new ApplyEqualizerJob(this.activity, continuation);
    }

    @Override // qg.n_2
    public final Object invoke(Object obj, Object obj2) {
        // invoke always builds a fresh instance through create before running the body.
        return ((ApplyEqualizerJob) create((a0_2) obj, (f_2) obj2)).invokeSuspend(v_2.a);
    }

    @Override // jg.h_2
    public final Object invokeSuspend(Object obj) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        e_2.c0(obj);
        LifecycleScopes.applyEqualizer(this.activity);
        return v_2.a;
    }
}
