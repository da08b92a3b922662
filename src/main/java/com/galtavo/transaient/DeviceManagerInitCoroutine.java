package com.galtavo.transaient;

import cg.v_2;
import com.zenderex.atmosphere.headset.IDeviceManager;
import hg.f_2;
import ig.a_2;
import jg.h_2;
import app.beauty.e_2;
import qg.n_2;

// Coroutine body that initialises the device manager.
public final class DeviceManagerInitCoroutine extends h_2 implements n_2 {
    public DeviceManagerInitCoroutine(int i, f_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each invoke builds a fresh instance, so no state carries over from one invocation to the
        // next.
        return ((DeviceManagerInitCoroutine) create(coroutineScope, (f_2) continuation)).invokeSuspend(v_2.a);
    }

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        return new DeviceManagerInitCoroutine(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        e_2.c0(obj);
        // Unless init throws, this always completes with v_2.a, and nothing from init is returned.
        IDeviceManager.Companion.get().init();
        return v_2.a;
    }
}
