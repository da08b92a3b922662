package app.translation2;

import app.insets.ViewExtensionsKt;
import app.reflect.CompatUtils;
import com.galtavo.string.R;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.MoreSettingsDialog;

/**
 * Coroutine body that refreshes the more-settings dialog if it is on screen, then shows the
 * failure toast.
 */
public final class MoreSettingsDismissCoroutine extends jg.h_2 implements qg.n_2 {
    public final AudioVideoTranslationActivity activity;

    public MoreSettingsDismissCoroutine(AudioVideoTranslationActivity audioVideoTranslationActivity, hg.f_2 continuation) {
        super(2, continuation);
        this.activity = audioVideoTranslationActivity;
    }

    @Override
    public final hg.f_2 create(Object obj, hg.f_2 continuation) {
        return new MoreSettingsDismissCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        MoreSettingsDismissCoroutine coroutine = (MoreSettingsDismissCoroutine) create(obj, (hg.f_2) continuation);
        cg.v_2 unit = cg.v_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ig.a_2 suspended = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(obj);
        MoreSettingsDialog moreSettingsDialog = this.activity.mMoreSettingsDialog;
        if (moreSettingsDialog != null) {
            // A dialog that exists but is hidden is treated like no dialog, so refreshViews runs
            // only on a visible one.
            if (!moreSettingsDialog.isShowing()) {
                moreSettingsDialog = null;
            }
            if (moreSettingsDialog != null) {
                moreSettingsDialog.refreshViews();
            }
        }
        // Shown in every case, whether or not a dialog was refreshed.
        ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.failed_acd5cb));
        return cg.v_2.a;
    }
}
