/*
 * Coroutine body that calls HeadsetSetActivity.applyDeviceStateWithDefaults on the captured
 * activity with true and 2 and returns Unit, with no suspension point.
 */
package app.headset.set;

import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;

public final class ToggleSettingOn extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final HeadsetSetActivity activity;

    public ToggleSettingOn(HeadsetSetActivity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ToggleSettingOn(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument is cast to Continuation and handed to create, giving each run its
        // own instance.
        return ((ToggleSettingOn) create(obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // Both arguments are fixed here, so the caller cannot pass a different state.
        HeadsetSetActivity.applyDeviceStateWithDefaults(this.activity, true, 2);
        return kotlin.Unit.INSTANCE;
    }
}
