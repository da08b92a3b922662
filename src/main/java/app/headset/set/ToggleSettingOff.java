package app.headset.set;

import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;

/**
 * Applies the off state through applyDeviceStateWithDefaults with false and 3. ToggleSettingOn
 * makes the same call with true and 2.
 */
public final class ToggleSettingOff extends jg.h_2 implements qg.n_2 {

    public final HeadsetSetActivity activity;

    public ToggleSettingOff(HeadsetSetActivity activity, hg.f_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final hg.f_2 create(Object obj, hg.f_2 continuation) {
        return new ToggleSettingOff(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ToggleSettingOff) create(obj, (hg.f_2) obj2)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        mb.e_2.c0(result);
        HeadsetSetActivity.applyDeviceStateWithDefaults(this.activity, false, 3);
        return cg.v_2.a;
    }
}
