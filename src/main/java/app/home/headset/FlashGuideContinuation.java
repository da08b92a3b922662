/*
 * A coroutine body whose only work is one call to showFlashGuideIfNeeded on the captured checker;
 * it never suspends. create copies the checker into a fresh instance for each launch, and invoke
 * builds that instance and runs it at once, returning Unit.
 */
package app.home.headset;

import app.beauty.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class FlashGuideContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DeviceActivationChecker checker;

    public FlashGuideContinuation(DeviceActivationChecker deviceActivationChecker, Continuation continuation) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, continuation);
        this.checker = deviceActivationChecker;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new FlashGuideContinuation(this.checker, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        FlashGuideContinuation flashGuideContinuation = (FlashGuideContinuation) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        flashGuideContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);
        // The checker posts its dialog work to the UI thread itself, so this body does not need to
        // run on the main thread.
        this.checker.showFlashGuideIfNeeded();
        return Unit.INSTANCE;
    }
}
