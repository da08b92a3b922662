package app.devicelist;

import cg.v_2;

import app.tws.BleController;

import hg.f_2;

import ig.a_2;

import jg.h_2;

import app.beauty.e_2;

import qg.n_2;

/**
 * Coroutine body that releases the shared BLE controller when run.
 */
public final class ReleaseDevicesLambda extends h_2 implements n_2 {
    public ReleaseDevicesLambda(int arity, f_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        // New instances always get arity 2, whatever arity this one was given.
        return new ReleaseDevicesLambda(2, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ReleaseDevicesLambda) create(coroutineScope, (f_2) continuation)).invokeSuspend(v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSuspended = a_2.COROUTINE_SUSPENDED;
        e_2.c0(obj);
        BleController.instance.release();
        return v_2.a;
    }
}
