/*
 * Adapts a subscriber function to a kotlinx FlowCollector. For each emitted value, emit wraps the
 * bus, the value and the subscriber in a new SubscriberInvoker and hands it, with the stored scope
 * and context, to f_2.n0. The returned Job is only compared with the suspension marker, so
 * otherwise emit returns Unit as soon as that call returns.
 */
package app.eventbus;

import kotlinx.coroutines.Job;

import kotlin.Unit;

import com.zenderex.flowbus.EventBusCore;

import kotlinx.coroutines.CoroutineScope;
import app.utils.CoroutineContext2;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.Continuation;

public final class BusFlowCollector implements FlowCollector {
    public final CoroutineContext2 context;
    public final CoroutineScope scope;
    public final EventBusCore bus;
    public final Function1 subscriber;

    public BusFlowCollector(CoroutineScope coroutine_scope_1, CoroutineContext2 coroutine_context_2, EventBusCore event_bus_core_3, Function1 function1) {
        this.scope = coroutine_scope_1;
        this.context = coroutine_context_2;
        this.bus = event_bus_core_3;
        this.subscriber = function1;
    }

    @Override // app.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        Object message = value;
        // A new invoker is built for every value, so each message gets its own copy of the bus,
        // the message and the subscriber.
        Job job = com.bumptech.glide.f_2.n0(this.scope, this.context, 0, new SubscriberInvoker(this.bus, message, this.subscriber, null), 2);
        CoroutineSingletons coroutine_singletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Object obj = job;
        if (obj == coroutine_singletons) {
            return obj;
        }
        return Unit.INSTANCE;
    }
}
