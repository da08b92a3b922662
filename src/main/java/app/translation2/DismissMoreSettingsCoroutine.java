package app.translation2;

import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

/**
 * Refreshes the more-settings dialog's views. It does not close the dialog, and it does nothing
 * when no dialog exists.
 */
public final class DismissMoreSettingsCoroutine extends jg.h_2 implements qg.n_2 {
    public final AudioVideoTranslationActivity activity;

    public DismissMoreSettingsCoroutine(final AudioVideoTranslationActivity activity, final hg.f_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final hg.f_2 create(final Object o, final hg.f_2 continuation) {
        return new DismissMoreSettingsCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(final Object coroutineScope, final Object continuation) {
        return ((DismissMoreSettingsCoroutine) this.create((fj.a0_2) coroutineScope, (hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        mb.e_2.c0(o);
        // A null dialog is skipped, so this may run before any dialog has been created.
        if (activity.mMoreSettingsDialog != null) {
            activity.mMoreSettingsDialog.refreshViews();
        }
        return cg.v_2.a;
    }
}
