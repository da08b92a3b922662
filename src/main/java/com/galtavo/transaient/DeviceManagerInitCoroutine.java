/*
 * Runs IDeviceManager's init as a Kotlin suspend lambda with two parameters. invoke builds a fresh
 * instance through create and calls invokeSuspend straight away. The body never suspends, so the
 * call returns Unit once init finishes.
 */
package com.galtavo.transaient;

import kotlin.Unit;
import com.zenderex.atmosphere.headset.IDeviceManager;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;

// Coroutine body that initialises the device manager.
public final class DeviceManagerInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public DeviceManagerInitCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DeviceManagerInitCoroutine) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The 2 is the lambda's arity, matching Function2. The scope argument obj is not kept,
        // since the body never reads it.
        return new DeviceManagerInitCoroutine(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows any failure carried by the resumed result, so init never runs after an
        // exception was delivered here.
        ResultKt.throwOnFailure(obj);
        // Unless init throws, this always completes with Unit.INSTANCE, and nothing from init is returned.
        IDeviceManager.Companion.get().init();
        return Unit.INSTANCE;
    }
}
