/*
 * Coroutine body that refreshes the signed-in user's information through ServiceHub when the given
 * TWS state shows either a Bluetooth link or a case BLE link. It runs to completion in a single
 * step and never suspends.
 */
package app.tws;

import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.ServiceHub;

public final class ConnectionRefreshJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final TwsDeviceState twsState;

    public ConnectionRefreshJob(TwsDeviceState twsDeviceState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.twsState = twsDeviceState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // Each launch gets a fresh instance bound to the same twsState and the new continuation.
        return new ConnectionRefreshJob(this.twsState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ConnectionRefreshJob) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in on resume is rethrown here, before any state is read.
        app.beauty.ResultKt.throwOnFailure(result);
        // When both links are down, nothing is refreshed and the job simply returns Unit.
        if (this.twsState.isBtConnected() || this.twsState.isCaseBleConnected()) {
            ServiceHub.getUser().refreshUserInfo();
        }
        return kotlin.Unit.INSTANCE;
    }
}
