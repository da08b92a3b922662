package app.headset.set;

import com.galtavo.transaient.ui.device.set.set.HeadsetSetActivity;

/**
 * Job that reruns loadData on the activity; create copies only the activity reference.
 */
public final class LoadDataJob extends jg.h_2 implements qg.n_2 {

    public final HeadsetSetActivity activity;

    public LoadDataJob(HeadsetSetActivity act, hg.f_2 cont) {
        super(2, cont);
        activity = act;
    }

    @Override
    public final hg.f_2 create(Object value, hg.f_2 cont) {
        return new LoadDataJob(activity, cont);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((LoadDataJob) create(scope, (hg.f_2) cont)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ig.a_2 suspended = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(result);
        // Each run of the job triggers a full reload.
        activity.loadData();
        return cg.v_2.a;
    }
}
