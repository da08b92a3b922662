/*
 * Coroutine body that calls HeadsetSetActivity.applyDeviceStateWithDefaults on the captured
 * activity with false and 3, doing no other work of its own.
 */
package app.headset.set;

import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;

public final class ToggleSettingOff extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final HeadsetSetActivity activity;

    public ToggleSettingOff(HeadsetSetActivity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ToggleSettingOff(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj2 is the continuation; a fresh instance is made through create and run once with
        // Unit.
        return ((ToggleSettingOff) create(obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // The boolean and the 3 are passed unchanged; their meaning lies in
        // applyDeviceStateWithDefaults.
        HeadsetSetActivity.applyDeviceStateWithDefaults(this.activity, false, 3);
        return kotlin.Unit.INSTANCE;
    }
}
