package app.translation2;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

/**
 * Coroutine body that only shows the LHDC error dialog on the activity. It ignores its argument
 * and has no suspension point.
 */
public final class LhdcErrorDialogCoroutine extends jg.h_2 implements qg.n_2 {
    public final AudioVideoTranslationActivity activity;

    public LhdcErrorDialogCoroutine(AudioVideoTranslationActivity audioVideoTranslationActivity, hg.f_2 continuation) {
        super(2, continuation);
        this.activity = audioVideoTranslationActivity;
    }

    /**
     * Only the activity is carried into the new instance; the incoming argument is dropped.
     */
    @Override
    public final hg.f_2 create(Object obj, hg.f_2 continuation) {
        return new LhdcErrorDialogCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        LhdcErrorDialogCoroutine coroutine = (LhdcErrorDialogCoroutine) create(obj, (hg.f_2) continuation);
        cg.v_2 unit = cg.v_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ig.a_2 suspended = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(obj);
        this.activity.showLhdcErrDialog();
        return cg.v_2.a;
    }
}
