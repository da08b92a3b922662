package app.tws;

import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.ServiceHub;

/**
 * Refreshes the user's info once when run, but only if the Bluetooth or case BLE link is connected
 * at that moment.
 */
public final class ConnectionRefreshJob extends jg.h_2 implements qg.n_2 {
    public final TwsDeviceState twsState;

    public ConnectionRefreshJob(TwsDeviceState twsDeviceState, hg.f_2 continuation) {
        super(2, continuation);
        this.twsState = twsDeviceState;
    }

    @Override
    public final hg.f_2 create(Object value, hg.f_2 continuation) {
        return new ConnectionRefreshJob(this.twsState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invocation gets a fresh instance bound to its own continuation.
        return ((ConnectionRefreshJob) create((fj.a0_2) scope, (hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ig.a_2 coroutineSingletons = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(result);
        if (this.twsState.isBtConnected() || this.twsState.isCaseBleConnected()) {
            ServiceHub.getUser().refreshUserInfo();
        }
        return cg.v_2.a;
    }
}
