package app.translation2;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

/**
 * Coroutine body that removes the activity's forever observer on BF ext slot 00. It makes no
 * lifecycle check, so it runs even while the activity is finishing.
 */
public final class UnregisterSlotObserverCoroutine extends jg.h_2 implements qg.n_2 {
    public final AudioVideoTranslationActivity activity;

    public UnregisterSlotObserverCoroutine(AudioVideoTranslationActivity audioVideoTranslationActivity, hg.f_2 continuation) {
        super(2, continuation);
        this.activity = audioVideoTranslationActivity;
    }

    @Override
    public final hg.f_2 create(Object obj, hg.f_2 continuation) {
        return new UnregisterSlotObserverCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        UnregisterSlotObserverCoroutine coroutine = (UnregisterSlotObserverCoroutine) create(obj, (hg.f_2) continuation);
        cg.v_2 unit = cg.v_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ig.a_2 suspended = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(obj);
        this.activity.unregisterBfExtSlot00ForeverObserver();
        return cg.v_2.a;
    }
}
