package app.firmware;

import com.galtavo.transaient.ui.device.set.update.FirmwareUpdateActivity;

/**
 * Holds only the activity. create ignores value and rebuilds from it, and each run only calls
 * activity.showSuccess().
 */
public final class ShowSuccess extends jg.h_2 implements qg.n_2 {

    public final FirmwareUpdateActivity activity;

    public ShowSuccess(FirmwareUpdateActivity firmwareUpdateActivity, hg.f_2 completion) {
        super(2, completion);
        this.activity = firmwareUpdateActivity;
    }

    @Override
    public final hg.f_2 create(Object value, hg.f_2 completion) {
        return new ShowSuccess(this.activity, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShowSuccess) create((fj.a0_2) scope, (hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        mb.e_2.c0(result);
        activity.showSuccess();
        return cg.v_2.a;
    }
}
