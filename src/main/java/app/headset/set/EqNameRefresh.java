/*
 * Coroutine body that updates the audio-mode row label after an EQ rename. A blank name restores
 * the view model's displayTitle. A non-empty name is written into the view model through
 * changeName and shown directly.
 */
package app.headset.set;

import com.dalsaria.aw01.base.util.TextUtil;
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;

public final class EqNameRefresh extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {

    public final EarphoneEQEntityInfoVm vm;
    public final String name;
    public final HeadsetSetActivity activity;

    public EqNameRefresh(String name, HeadsetSetActivity activity, EarphoneEQEntityInfoVm vm, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.name = name;
        this.activity = activity;
        this.vm = vm;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new EqNameRefresh(name, activity, vm, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((EqNameRefresh) create(obj, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // An empty name, as TextUtil.isEmpty judges it, leaves the view model untouched, so
        // changeName never receives an empty value from here.
        if (TextUtil.isEmpty(this.name)) {
            activity.getBinding().itemAudioMode.setOptionTv(this.vm.displayTitle());
        } else {
            this.vm.changeName(this.name);
            // Example: with name "Bass", changeName("Bass") runs first and the label is then set
            // to "Bass".
            activity.getBinding().itemAudioMode.setOptionTv(this.name);
        }
        return kotlin.Unit.INSTANCE;
    }
}
