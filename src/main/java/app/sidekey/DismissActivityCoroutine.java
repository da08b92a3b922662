/*
 * Closes the side-key activity from inside a coroutine: the step runs once, with no suspension
 * point, and calls finish on the activity it was built with.
 */
package app.sidekey;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import com.galtavo.transaient.ui.device.set.sidekey.SideBySideActivity;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;


public final class DismissActivityCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final SideBySideActivity activity;

    public DismissActivityCoroutine(SideBySideActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a fresh instance bound to the same activity and carrying the new
        // continuation.
        return new DismissActivityCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke builds the instance and runs its body directly, returning Unit whatever the body
        // produces.
        DismissActivityCoroutine dismissActivityCoroutine = (DismissActivityCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        dismissActivityCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The incoming result goes through ResultKt.throwOnFailure before finish, so a failure
        // raised there leaves the activity open.
        ResultKt.throwOnFailure(result);
        this.activity.finish();
        return Unit.INSTANCE;
    }
}
