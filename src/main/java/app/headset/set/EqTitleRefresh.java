/*
 * Coroutine body that sets the settings screen's audio-mode row label to the EQ view model's
 * displayTitle, read when the body runs rather than when the coroutine was built.
 */
package app.headset.set;

import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;

public final class EqTitleRefresh extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final HeadsetSetActivity activity;
    public final EarphoneEQEntityInfoVm vm;

    public EqTitleRefresh(HeadsetSetActivity activity, EarphoneEQEntityInfoVm vm, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.vm = vm;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new EqTitleRefresh(activity, vm, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each call creates a new instance through create and runs it once with Unit; the first
        // argument is only passed to create, which ignores it.
        return ((EqTitleRefresh) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        activity.getBinding().itemAudioMode.setOptionTv(this.vm.displayTitle());
        return kotlin.Unit.INSTANCE;
    }
}
