package app.headset.set;

import com.galtavo.transaient.ui.device.set.set.HeadsetSpatialAudioView;

/**
 * Job that runs selectHeadTracking on the spatial audio view; create copies only the view
 * reference.
 */
public final class RefreshSpatialViewJob extends jg.h_2 implements qg.n_2 {

    public final HeadsetSpatialAudioView view;

    public RefreshSpatialViewJob(HeadsetSpatialAudioView view, hg.f_2 cont) {
        super(2, cont);
        this.view = view;
    }

    @Override
    public final hg.f_2 create(Object value, hg.f_2 cont) {
        return new RefreshSpatialViewJob(view, cont);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((RefreshSpatialViewJob) create(scope, (hg.f_2) cont)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ig.a_2 suspended = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(result);

        int private_DYNAMIC_MULTI = HeadsetSpatialAudioView.defaultState;

        // This call is the whole effect of the job.
        view.selectHeadTracking();
        return cg.v_2.a;
    }
}
