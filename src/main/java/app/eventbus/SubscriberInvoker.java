/*
 * Runs the subscriber function on one bus message inside a coroutine body. Any Exception it throws
 * is caught and logged as a warning under the eventbuscore tag, so a failing subscriber does not
 * reach the caller. BusFlowCollector builds one of these for each emitted value. create copies the
 * three fields onto a new continuation, and invoke chains create and invokeSuspend.
 */
package app.eventbus;

import android.util.Log;

import kotlin.Unit;

import com.zenderex.flowbus.EventBusCore;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.beauty.ResultKt;

public final class SubscriberInvoker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EventBusCore bus;
    public final Object message;
    public final Function1 subscriber;

    public SubscriberInvoker(EventBusCore event_bus_core, Object message, Function1 function1, Continuation continuation) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, continuation);
        this.bus = event_bus_core;
        this.message = message;
        this.subscriber = function1;
    }

    @Override // app.coroutines.internal.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        Object message = this.message;
        return new SubscriberInvoker(this.bus, message, this.subscriber, continuation);
    }

    @Override // routing.Function2
    public final Object invoke(Object obj, Object continuation) {
        return ((SubscriberInvoker) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // app.coroutines.internal.SuspendLambda
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine_singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Object obj = this.message;
        Function1 function1 = this.subscriber;
        // ClassCastException is caught first, so a cast failure inside the subscriber is logged
        // with its own prefix. Other Exceptions share the second branch, while Errors are not
        // caught and still propagate.
        try {
            function1.invoke(obj);
        } catch (ClassCastException e) {
            String msg = io.reactivex.disposables.c.K(obj, "class cast error on message received: ");
            Log.w("eventbuscore", msg, e);
        } catch (Exception e2) {
            String msg2 = io.reactivex.disposables.c.K(obj, "error on message received: ");
            Log.w("eventbuscore", msg2, e2);
        }
        return Unit.INSTANCE;
    }
}
