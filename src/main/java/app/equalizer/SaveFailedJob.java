package app.equalizer;

import cg.v_2;

import com.galtavo.string.R;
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
 * Reports a failed save with a toast, then closes the loading dialog. It holds no state.
 */
public final class SaveFailedJob extends h_2 implements n_2 {
    public SaveFailedJob(int arity, f_2 continuation) {
        super(arity, continuation);
    }

    @Override // jg.h_2
    public final f_2 create(Object obj, f_2 continuation) {
        // Always arity 2, whatever arity this instance was built with.
        return new SaveFailedJob(2, continuation);
    }

    @Override // qg.n_2
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveFailedJob) create((a0_2) obj, (f_2) obj2)).invokeSuspend(v_2.a);
    }

    @Override // jg.h_2
    public final Object invokeSuspend(Object obj) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        e_2.c0(obj);
        ViewExtensions.showToast(CompatUtils.getStringRes(R.string.save_failed_please_try_again_61a016));
        LoadingDialog.dismiss();
        return v_2.a;
    }
}
