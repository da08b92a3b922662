/*
 * Coroutine body that pushes one TwsDeviceState into both the earphone and cab rows of the headset
 * settings screen, so the two rows are refreshed from the same state object.
 */
package app.headset.set;

import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;

public final class TwsStateSync extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final HeadsetSetActivity activity;
    public final TwsDeviceState state;

    public TwsStateSync(HeadsetSetActivity activity, TwsDeviceState state, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // create copies both captured fields, so a relaunch applies the state captured at
        // construction, not a newer one.
        return new TwsStateSync(this.activity, this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((TwsStateSync) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // itemEarphone is updated before itemCab, and both receive the identical object.
        activity.getBinding().itemEarphone.updateState(this.state);
        activity.getBinding().itemCab.updateState(this.state);
        return kotlin.Unit.INSTANCE;
    }
}
