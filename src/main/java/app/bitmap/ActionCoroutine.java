/*
 * Wraps a Function0 as a coroutine body that runs it once and returns Unit. invoke builds a fresh
 * copy through create and then calls invokeSuspend directly, so the action runs within that invoke
 * call. The body has no suspension point.
 */
package app.bitmap;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ActionCoroutine  extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * The callback run by invokeSuspend; every copy made by create shares this same action.
     */
    public final Function0 action;

    public ActionCoroutine(Function0 action, Continuation continuation) {
        super(2, continuation);
        this.action = action;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each start makes a new instance bound to the given continuation and carrying the same
        // action; the scope argument is not used.
        return new ActionCoroutine(this.action, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ActionCoroutine actionCoroutine = (ActionCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        actionCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
