package app.ble.connect;

import com.zenderex.atmosphere.headset.server.ConnectionState;

/**
 * Handles each ConnectionState. BoundSuccess completes the callback with TRUE and Error with
 * FALSE; any other state leaves it untouched. callback must be an fj.p_2.
 */
public final class ConnectionStateCollector extends jg.h_2 implements qg.n_2 {
    public Object state;
    public final fj.o_2 callback;
    public final DevicePairingController owner;

    public ConnectionStateCollector(fj.o_2 callback, DevicePairingController owner, hg.f_2 completion) {
        super(2, completion);
        this.callback = callback;
        this.owner = owner;
    }

    /**
     * Each call builds a fresh instance holding the value in state, so one value is handled per
     * instance.
     */
    @Override
    public final hg.f_2 create(Object value, hg.f_2 completion) {
        ConnectionStateCollector collectorVar = new ConnectionStateCollector(this.callback, this.owner, completion);
        collectorVar.state = value;
        return collectorVar;
    }

    @Override
    public final Object invoke(Object deviceConnectionState, Object continuation) {
        return ((ConnectionStateCollector) create((ConnectionState) deviceConnectionState, (hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(obj);
        ConnectionState deviceConnectionState = (ConnectionState) this.state;
        if (deviceConnectionState instanceof ConnectionState.BoundSuccess) {

            fj.p_2 deferred = (fj.p_2) this.callback;
            deferred.V(Boolean.TRUE);

        } else if (deviceConnectionState instanceof ConnectionState.Error) {

            // The error message is stored on owner before completing with FALSE, so it is already
            // set when FALSE is delivered.
            this.owner.pairingError = ((ConnectionState.Error) deviceConnectionState).getErrorMessage();

            fj.p_2 deferred = (fj.p_2) this.callback;
            deferred.V(Boolean.FALSE);
        }
        return cg.v_2.a;
    }
}
