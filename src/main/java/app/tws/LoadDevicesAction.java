/*
 * A coroutine body that wraps a device list and a name into a LinkEvent and hands it to the
 * owner's configured emitLinkEvent callback. invoke creates a fresh instance bound to the same
 * owner, list and name, runs it at once and returns Unit, discarding the body's result. The body
 * never suspends.
 */
package app.tws;

import app.beauty.ResultKt;
import app.tws2.LinkEvent;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import java.util.List;

public final class LoadDevicesAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List devices;
    public final DeviceFinder owner;
    public final String name;

    public LoadDevicesAction(DeviceFinder deviceFinder, List list, String str, Continuation continuation) {
        super(2, continuation);
        this.owner = deviceFinder;
        this.devices = list;
        this.name = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DeviceFinder deviceFinder = this.owner;
        List list = this.devices;
        String str = this.name;
        return new LoadDevicesAction(deviceFinder, list, str, continuation);
    }

    @Override // routing.Function2
    public final Object invoke(Object obj, Object obj2) {
        LoadDevicesAction loadDevicesAction = (LoadDevicesAction) create((CoroutineScope) obj, (Continuation) obj2);
        core.Unit unit = core.Unit.INSTANCE;
        loadDevicesAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        intrinsics.CoroutineSingletons coroutineSingletons = intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String str = this.name;
        // A null name becomes "unknown", so the event always carries a non-null label.
        if (str == null) {
            str = "unknown";
        }
        // The list goes to the event exactly as it was given at construction.
        this.owner.config.emitLinkEvent.invoke(new LinkEvent(str, this.devices));
        return core.Unit.INSTANCE;
    }
}
