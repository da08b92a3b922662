/*
 * Suspend block that asks the shared BLE controller's connector to refresh and returns whatever
 * that call returns as the coroutine result. It runs straight through with no suspension point.
 */
package app.devicelist;

import kotlin.Unit;

import app.tws.BleController;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function2;

public final class RefreshDevicesLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public RefreshDevicesLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a fresh instance bound to the given continuation, and the arity passed
        // is always 2.
        return new RefreshDevicesLambda(2, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Builds a fresh instance for this continuation and runs it at once with Unit as the
        // input.
        return ((RefreshDevicesLambda) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the block is resumed with a failed result, before the controller is touched.
        ResultKt.throwOnFailure(obj);
        return BleController.instance.connector.refresh();
    }
}
