package app.language3;

import cg.v_2;

import com.galtavo.transaient.ui.language.EarphoneCheckDialog;
import com.zenderex.atmosphere.headset.bean.EarphoneFindStatePackInfoVm;

import app.utils.a0_2;

import hg.f_2;

import ig.a_2;

import jg.h_2;

import app.beauty.e_2;

import qg.n_2;

/**
 * Copies each earphone's open state from vm onto the dialog, left first and then right.
 */
public final class SyncEarphoneStateCoroutine extends h_2 implements n_2
{
    public SyncEarphoneStateCoroutine(EarphoneCheckDialog dialog, EarphoneFindStatePackInfoVm vm, f_2 completion) {
        super(2, completion);
        this.dialog = dialog;
        this.vm = vm;
    }

    public final EarphoneCheckDialog dialog;
    public final EarphoneFindStatePackInfoVm vm;
    @Override
    public final f_2 create(Object value, f_2 completion) {
        return new SyncEarphoneStateCoroutine(dialog, vm, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Each call runs a fresh copy from create with the same dialog and vm. value must be an
        // a0_2 or null.
        SyncEarphoneStateCoroutine localCoroutine = (SyncEarphoneStateCoroutine) create((a0_2) value, (f_2) completion);
        v_2 localUnit = v_2.a;
        localCoroutine.invokeSuspend(localUnit);
        return localUnit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        EarphoneFindStatePackInfoVm findStatePackInfoVm;
        a_2 suspendFlag = a_2.COROUTINE_SUSPENDED;
        e_2.c0(result);
        findStatePackInfoVm = vm;
        // Both sides are read from the vm captured at construction, not from result.
        boolean leftOpen = findStatePackInfoVm.isLeftOpen();
        int defaultFlag = EarphoneCheckDialog.DEFAULT_FLAG;
        dialog.setLeftEarphoneState(leftOpen);
        dialog.setRightEarphoneState(findStatePackInfoVm.isRightOpen());
        return v_2.a;
    }
}
