package app.equalizer;

import cg.v_2;

import com.galtavo.transaient.ui.device.set.equalizer.SoundEffectDialog;

import app.utils.a0_2;

import hg.f_2;

import ig.a_2;

import jg.h_2;

import app.beauty.e_2;

import qg.n_2;

/**
 * Redraws the sound effect dialog's list from its adapter.
 */
public final class RefreshSoundEffectJob extends h_2 implements n_2 {
    public final SoundEffectDialog dialog;

    public RefreshSoundEffectJob(SoundEffectDialog soundEffectDialog, f_2 continuation) {
        super(2, continuation);
        this.dialog = soundEffectDialog;
    }

    @Override // jg.h_2
    public final f_2 create(Object obj, f_2 continuation) {
        return new RefreshSoundEffectJob(this.dialog, continuation);
    }

    @Override // qg.n_2
    public final Object invoke(Object obj, Object obj2) {
        return ((RefreshSoundEffectJob) create((a0_2) obj, (f_2) obj2)).invokeSuspend(v_2.a);
    }

    @Override // jg.h_2
    public final Object invokeSuspend(Object obj) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        e_2.c0(obj);
        // Rebinds every item, not only changed ones, so any change to the backing data shows up.
        this.dialog.adapter.notifyDataSetChanged();
        return v_2.a;
    }
}
