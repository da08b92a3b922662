package app.headset.set;

import com.galtavo.transaient.ui.device.set.set.HeadsetSpatialAudioView;

/**
 * Coroutine body that only asks the spatial audio view to refresh its audio mode. The view is held
 * strongly until the body runs.
 */
public final class SpatialAudioRefreshCoroutine extends jg.h_2 implements qg.n_2 {
    public final HeadsetSpatialAudioView view;

    public SpatialAudioRefreshCoroutine(HeadsetSpatialAudioView headsetSpatialAudioView, hg.f_2 continuation) {
        super(2, continuation);
        this.view = headsetSpatialAudioView;
    }

    @Override
    public final hg.f_2 create(Object value, hg.f_2 continuation) {
        return new SpatialAudioRefreshCoroutine(this.view, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // invoke builds a fresh instance through create and runs its body at once. It returns the
        // unit value, not the body's result.
        SpatialAudioRefreshCoroutine coroutine = (SpatialAudioRefreshCoroutine) create(scope, (hg.f_2) continuation);
        cg.v_2 unit = cg.v_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ig.a_2 coroutineSingletons = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(result);
        this.view.refreshAudioMode();
        return cg.v_2.a;
    }
}
