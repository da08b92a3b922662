package app.equalizer;

import cg.v_2;

import com.galtavo.string.R;
import com.galtavo.transaient.ui.device.set.equalizer.EqualizerActivity;
import com.zenderex.loading.dialog.LoadingDialog;

import app.utils.a0_2;

import hg.f_2;

import ig.a_2;

import jg.h_2;

import app.beauty.e_2;

import qg.n_2;

import app.reflect.CompatUtils;

import app.insets.ViewExtensions;

/**
 * Finishes the screen after a successful save and reports resultCode to the caller.
 */
public final class SaveSuccessJob extends h_2 implements n_2 {
    public final EqualizerActivity activity;

    public SaveSuccessJob(EqualizerActivity equalizerActivity, f_2 continuation) {
        super(2, continuation);
        this.activity = equalizerActivity;
    }

    @Override // jg.h_2
    public final f_2 create(Object obj, f_2 continuation) {
        return new SaveSuccessJob(this.activity, continuation);
    }

    @Override // qg.n_2
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveSuccessJob) create((a0_2) obj, (f_2) obj2)).invokeSuspend(v_2.a);
    }

    @Override // jg.h_2
    public final Object invokeSuspend(Object obj) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        e_2.c0(obj);
        // The loading dialog closes before the toast and before finish.
        LoadingDialog.dismiss();
        EqualizerActivity equalizerActivity = this.activity;
        // This must be set before setResult, which reads it back, so the caller receives 100.
        equalizerActivity.resultCode = 100;
        ViewExtensions.showToast(CompatUtils.getStringRes(R.string.saved_successfully_3b1083));
        equalizerActivity.setResult(equalizerActivity.resultCode);
        // Called last so the result is already set when the activity closes.
        equalizerActivity.finish();
        return v_2.a;
    }
}
