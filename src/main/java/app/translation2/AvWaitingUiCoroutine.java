package app.translation2;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

/**
 * Coroutine body that switches the activity to its waiting-for-media-playback UI. It holds no
 * state besides the activity and has no suspension point.
 */
public final class AvWaitingUiCoroutine extends jg.h_2 implements qg.n_2 {
    public final AudioVideoTranslationActivity activity;

    public AvWaitingUiCoroutine(AudioVideoTranslationActivity audioVideoTranslationActivity, hg.f_2 continuation) {
        super(2, continuation);
        this.activity = audioVideoTranslationActivity;
    }

    @Override
    public final hg.f_2 create(Object obj, hg.f_2 continuation) {
        return new AvWaitingUiCoroutine(this.activity, continuation);
    }

    /**
     * Each call builds a fresh instance via create, so one object is never run twice.
     */
    @Override
    public final Object invoke(Object obj, Object continuation) {
        AvWaitingUiCoroutine coroutine = (AvWaitingUiCoroutine) create(obj, (hg.f_2) continuation);
        cg.v_2 unit = cg.v_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ig.a_2 suspended = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(obj);
        this.activity.showAvWaitingForMediaPlaybackUi();
        return cg.v_2.a;
    }
}
