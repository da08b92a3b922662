package app.translation2;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

/**
 * Runs the activity's pending auto-save success tip flush. create() builds a new instance that
 * carries the same activity reference.
 */
public final class FlushAutoSaveTipCoroutine extends jg.h_2 implements qg.n_2 {
    public final AudioVideoTranslationActivity activity;

    public FlushAutoSaveTipCoroutine(final AudioVideoTranslationActivity activity, final hg.f_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final hg.f_2 create(final Object o, final hg.f_2 continuation) {
        return new FlushAutoSaveTipCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        return ((FlushAutoSaveTipCoroutine) this.create((fj.a0_2) coroutineScope, (hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        mb.e_2.c0(o);
        this.activity.flushPendingAutoSaveSuccessTip();
        return cg.v_2.a;
    }
}
