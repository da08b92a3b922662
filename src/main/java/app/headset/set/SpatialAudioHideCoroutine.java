package app.headset.set;

import com.galtavo.transaient.ui.device.set.set.HeadsetSpatialAudioView;

/**
 * Coroutine body that hides the spatial audio mode list on the view. It always returns unit.
 */
public final class SpatialAudioHideCoroutine extends jg.h_2 implements qg.n_2 {
    public final HeadsetSpatialAudioView view;

    public SpatialAudioHideCoroutine(HeadsetSpatialAudioView headsetSpatialAudioView, hg.f_2 continuation) {
        super(2, continuation);
        this.view = headsetSpatialAudioView;
    }

    @Override
    public final hg.f_2 create(Object value, hg.f_2 continuation) {
        return new SpatialAudioHideCoroutine(this.view, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Creates a fresh copy bound to the given continuation and runs its body straight away.
        SpatialAudioHideCoroutine coroutine = (SpatialAudioHideCoroutine) create(scope, (hg.f_2) continuation);
        cg.v_2 unit = cg.v_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ig.a_2 coroutineSingletons = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(result);
        this.view.hideSpatialAudioModes();
        return cg.v_2.a;
    }
}
