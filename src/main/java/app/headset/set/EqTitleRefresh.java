package app.headset.set;

import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;
import com.zenderex.atmosphere.headset.bean.EarphoneEQEntityInfoVm;

/**
 * Resets the EQ option label to the model's display title without changing the model. This matches
 * EqNameRefresh when it gets an empty name.
 */
public final class EqTitleRefresh extends jg.h_2 implements qg.n_2 {

    public final HeadsetSetActivity activity;
    public final EarphoneEQEntityInfoVm vm;

    public EqTitleRefresh(HeadsetSetActivity activity, EarphoneEQEntityInfoVm vm, hg.f_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.vm = vm;
    }

    @Override
    public final hg.f_2 create(Object obj, hg.f_2 continuation) {
        // Each run gets a fresh instance with the same activity and model and the new
        // continuation.
        return new EqTitleRefresh(activity, vm, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EqTitleRefresh) create(obj, (hg.f_2) obj2)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        mb.e_2.c0(result);
        activity.getBinding().eqOptionView.setOptionTv(this.vm.displayTitle());
        return cg.v_2.a;
    }
}
