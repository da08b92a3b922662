package app.device.search;

import com.zenderex.atmosphere.headset.IDeviceManager;

import cg.v_2;
import app.utils.a0_2;
import hg.f_2;
import ig.a_2;
import jg.h_2;
import app.beauty.e_2;
import qg.n_2;

/**
 * Stateless coroutine that stops the earphone search, using the same argument as the stop toggle
 * in SearchClickListener.
 */
public final class StopEarphoneCoroutine extends h_2 implements n_2 {

    @Override
    public final f_2 create(Object obj, f_2 continuation) {
        // There are no captured values, so create only needs the arity of 2 and the new
        // continuation.
        return new StopEarphoneCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StopEarphoneCoroutine) create((a0_2) obj, (f_2) obj2)).invokeSuspend(v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        e_2.c0(obj);
        IDeviceManager.Companion.get().stopEarphone(1);
        return v_2.a;
    }

    public StopEarphoneCoroutine(int i, f_2 continuation) {
        super(i, continuation);
    }
}
