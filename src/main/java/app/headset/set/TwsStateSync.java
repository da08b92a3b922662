package app.headset.set;

import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;

/**
 * Pushes one TwsDeviceState into both the device view and the device state view, so the two stay
 * in step.
 */
public final class TwsStateSync extends jg.h_2 implements qg.n_2 {

    public final HeadsetSetActivity activity;
    public final TwsDeviceState state;

    public TwsStateSync(HeadsetSetActivity activity, TwsDeviceState state, hg.f_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final hg.f_2 create(Object obj, hg.f_2 continuation) {
        return new TwsStateSync(this.activity, this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TwsStateSync) create(obj, (hg.f_2) obj2)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        mb.e_2.c0(result);
        // Both views receive the same state object, in this order.
        activity.getBinding().deviceView.updateState(this.state);
        activity.getBinding().deviceStateView.updateState(this.state);
        return cg.v_2.a;
    }
}
