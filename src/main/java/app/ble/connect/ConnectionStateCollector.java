/*
 * Two-argument suspend function used with DevicePairingController; it takes a ConnectionState and
 * reports the outcome to callback. BoundSuccess passes TRUE. Error stores its message in
 * owner.pairingError and then passes FALSE. Any other state passes nothing, so callback is left as
 * it was.
 */
package app.ble.connect;

import com.zenderex.atmosphere.headset.server.ConnectionState;

public final class ConnectionStateCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object state;
    public final kotlinx.coroutines.CancellableContinuation callback;
    public final DevicePairingController owner;

    public ConnectionStateCollector(kotlinx.coroutines.CancellableContinuation callback, DevicePairingController owner, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // A new instance per value keeps each call's state apart; callback and owner are shared by
        // all copies.
        ConnectionStateCollector collectorVar = new ConnectionStateCollector(this.callback, this.owner, completion);
        collectorVar.state = value;
        return collectorVar;
    }

    @Override
    public final Object invoke(Object deviceConnectionState, Object continuation) {
        // The value is cast to ConnectionState, so any other type fails here with
        // ClassCastException.
        return ((ConnectionStateCollector) create((ConnectionState) deviceConnectionState, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.beauty.ResultKt.throwOnFailure(obj);
        ConnectionState deviceConnectionState = (ConnectionState) this.state;
        if (deviceConnectionState instanceof ConnectionState.BoundSuccess) {

            fj.p_2 deferred = (fj.p_2) this.callback;
            deferred.V(Boolean.TRUE);

        } else if (deviceConnectionState instanceof ConnectionState.Error) {

            // Set before FALSE is passed, so pairingError already holds the message by then.
            this.owner.pairingError = ((ConnectionState.Error) deviceConnectionState).getErrorMessage();

            fj.p_2 deferred = (fj.p_2) this.callback;
            deferred.V(Boolean.FALSE);
        }
        return kotlin.Unit.INSTANCE;
    }
}
