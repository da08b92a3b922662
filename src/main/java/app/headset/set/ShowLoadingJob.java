package app.headset.set;

import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;
import com.zenderex.loading.dialog.LoadingDialog;
import loading.LoadingStyle;

/**
 * Job that opens the loading dialog; ToggleResultJob and LoadResultJob each close it with
 * LoadingDialog.dismiss.
 */
public final class ShowLoadingJob extends jg.h_2 implements qg.n_2 {

    public final HeadsetSetActivity activity;

    public ShowLoadingJob(HeadsetSetActivity act, hg.f_2 cont) {
        super(2, cont);
        activity = act;
    }

    @Override
    public final hg.f_2 create(Object value, hg.f_2 cont) {
        return new ShowLoadingJob(activity, cont);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((ShowLoadingJob) create(scope, (hg.f_2) cont)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ig.a_2 suspended = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(result);
        // Each run creates and shows a new dialog.
        LoadingDialog.create(activity, LoadingStyle.DEFAULT).show();
        return cg.v_2.a;
    }
}
