/*
 * A coroutine body that fetches the connected Bluetooth devices through the owner's configured
 * getter and returns them with duplicate MAC addresses removed. The first device seen for each MAC
 * is kept, and the LinkedHashMap preserves first-seen order. For example, devices A(mac1), B(mac2)
 * and C(mac1) yield [A, B]. The body never suspends, so invokeSuspend returns the list directly.
 */
package app.tws;

import com.galtavo.entity.devices.DevicesInfoBean;

import app.beauty.ResultKt;
import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class DedupeDevicesAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DeviceFinder owner;

    public DedupeDevicesAction(DeviceFinder deviceFinder, Continuation continuation) {
        super(2, continuation);
        this.owner = deviceFinder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DedupeDevicesAction(this.owner, continuation);
    }

    @Override // routing.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance bound to the same owner and runs it straight away with
        // Unit as the resume value.
        return ((DedupeDevicesAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(core.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        intrinsics.CoroutineSingletons coroutineSingletons = intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Map linkedHashMap = new LinkedHashMap();
        for (DevicesInfoBean devicesInfoBean : (List<DevicesInfoBean>) this.owner.config.getConnectedBluetooth.invoke()) {
            if (!linkedHashMap.containsKey(devicesInfoBean.getMac())) {
                String mac = devicesInfoBean.getMac();
                // A device whose MAC is null throws here instead of being stored under a null key.
                Intrinsics.checkNotNullExpressionValue(mac, "getMac(...)");
                linkedHashMap.put(mac, devicesInfoBean);
            }
        }
        ArrayList arrayList = new ArrayList();
        // The result is a new ArrayList holding the map's values, in the order the map kept them.
        arrayList.addAll(linkedHashMap.values());
        return arrayList;
    }
}
