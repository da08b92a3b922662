/*
 * Hands one DeviceStateInfoCom snapshot to the callbacks of a HeadsetStateCollector, but only
 * while the captured LifecycleOwner is at least CREATED. The class is a coroutine body: create
 * copies the owner, collector and snapshot into a fresh instance for each run, and invoke builds
 * that instance and runs its body straight through without suspending. The callbacks fire in a
 * fixed order: onStateChanged, then onError, then onConnected only when the snapshot carries a
 * case state.
 */
package app.home.headset;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.beauty.ResultKt;

import com.zenderex.atmosphere.headset.bean.DeviceStateInfoCom;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class DeviceStateCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LifecycleOwner $this_collect;
    public final HeadsetStateCollector collector;
    public final DeviceStateInfoCom $deviceState;

    public DeviceStateCollector(LifecycleOwner lifecycleOwner, HeadsetStateCollector headsetStateCollector, DeviceStateInfoCom deviceStateInfoCom, Continuation continuation) {
        // Arity 2 matches Function2: the coroutine scope and the continuation.
        super(2, continuation);
        this.$this_collect = lifecycleOwner;
        this.collector = headsetStateCollector;
        this.$deviceState = deviceStateInfoCom;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new DeviceStateCollector(this.$this_collect, this.collector, this.$deviceState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DeviceStateCollector deviceStateCollector = (DeviceStateCollector) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        deviceStateCollector.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(value);
        // isAtLeast(CREATED) is false for a DESTROYED or INITIALIZED owner, so a snapshot that
        // arrives after the owner is destroyed reaches no callback.
        if (this.$this_collect.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            // Each callback is optional; a null one is skipped and the rest still run.
            Function1 function1 = this.collector.onStateChanged;
            if (function1 != null) {
                function1.invoke(this.$deviceState);
            }
            Function1 function12 = this.collector.onError;
            if (function12 != null) {
                function12.invoke(this.$deviceState);
            }
            DeviceStateInfoCom deviceStateInfoCom = this.$deviceState;
            // A snapshot with a null case state still reaches onStateChanged and onError, but not
            // onConnected.
            if (deviceStateInfoCom.getCabState() != null) {
                Function0 action = this.collector.onConnected;
                if (action != null) {
                    action.invoke();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
