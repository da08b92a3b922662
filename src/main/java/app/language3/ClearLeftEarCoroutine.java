package app.language3;

import cg.v_2;

import com.galtavo.transaient.ui.language.EarphoneCheckDialog;

import app.utils.a0_2;

import hg.f_2;

import ig.a_2;

import jg.h_2;

import app.beauty.e_2;

import qg.n_2;

/**
 * Coroutine body that turns the left earphone state off on the dialog.
 */
public final class ClearLeftEarCoroutine extends h_2 implements n_2
{
    public ClearLeftEarCoroutine(EarphoneCheckDialog dialog, f_2 completion) {
        super(2, completion);
        this.dialog = dialog;
    }

    public final EarphoneCheckDialog dialog;
    @Override
    public final f_2 create(Object value, f_2 completion) {
        return new ClearLeftEarCoroutine(dialog, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Each call runs a fresh copy from create right away. value must be an a0_2 or null, or
        // the cast throws.
        ClearLeftEarCoroutine localCoroutine = (ClearLeftEarCoroutine) create((a0_2) value, (f_2) completion);
        v_2 localUnit = v_2.a;
        localCoroutine.invokeSuspend(localUnit);
        return localUnit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 suspendFlag = a_2.COROUTINE_SUSPENDED;
        e_2.c0(result);
        int defaultFlag = EarphoneCheckDialog.DEFAULT_FLAG;
        dialog.setLeftEarphoneState(false);
        return v_2.a;
    }
}
