package app.headset.set;

import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;

/**
 * Applies the on state through applyDeviceStateWithDefaults with true and 2. ToggleSettingOff
 * makes the same call with false and 3.
 */
public final class ToggleSettingOn extends jg.h_2 implements qg.n_2 {

    public final HeadsetSetActivity activity;

    public ToggleSettingOn(HeadsetSetActivity activity, hg.f_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final hg.f_2 create(Object obj, hg.f_2 continuation) {
        return new ToggleSettingOn(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ToggleSettingOn) create(obj, (hg.f_2) obj2)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        mb.e_2.c0(result);
        HeadsetSetActivity.applyDeviceStateWithDefaults(this.activity, true, 2);
        return cg.v_2.a;
    }
}
