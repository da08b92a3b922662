package app.translation2;

import app.insets.ViewExtensionsKt;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

/**
 * Coroutine body that hides the recording-start layout and restores the bottom bar and the
 * language switch after recording stops.
 */
public final class AvStopRecordingUiCoroutine extends jg.h_2 implements qg.n_2 {
    public final AudioVideoTranslationActivity activity;

    public AvStopRecordingUiCoroutine(AudioVideoTranslationActivity audioVideoTranslationActivity, hg.f_2 continuation) {
        super(2, continuation);
        this.activity = audioVideoTranslationActivity;
    }

    @Override
    public final hg.f_2 create(Object obj, hg.f_2 continuation) {
        return new AvStopRecordingUiCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((AvStopRecordingUiCoroutine) create(obj, (hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ig.a_2 suspended = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(obj);
        // Does nothing once the activity is finishing or destroyed, so no view is touched after
        // teardown.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            ViewExtensionsKt.hideView(AudioVideoTranslationActivity.access$getBinding(this.activity).llayRecordingStart);
            this.activity.refreshAvBottomUiAfterStopRecording();
            // Language switching is re-enabled last, after the bottom UI refresh.
            this.activity.setLanguageSwitchEnabled(true);
        }
        return cg.v_2.a;
    }
}
