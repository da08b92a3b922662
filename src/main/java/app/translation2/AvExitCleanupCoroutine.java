package app.translation2;

import app.insets.ViewExtensionsKt;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.AudioVideoTranslationActivity;

/**
 * Coroutine body run when the user exits an audio-video session. It clears the session flags and
 * restores the idle bottom UI.
 */
public final class AvExitCleanupCoroutine extends jg.h_2 implements qg.n_2 {
    public final AudioVideoTranslationActivity activity;

    public AvExitCleanupCoroutine(AudioVideoTranslationActivity audioVideoTranslationActivity, hg.f_2 continuation) {
        super(2, continuation);
        this.activity = audioVideoTranslationActivity;
    }

    @Override
    public final hg.f_2 create(Object obj, hg.f_2 continuation) {
        return new AvExitCleanupCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((AvExitCleanupCoroutine) create(obj, (hg.f_2) continuation)).invokeSuspend(cg.v_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ig.a_2 suspended = ig.a_2.COROUTINE_SUSPENDED;
        mb.e_2.c0(obj);
        // Skips all view work once the activity is finishing or destroyed, so nothing touches the
        // binding after teardown.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            // Flags are cleared before the UI refresh. The remaining steps match
            // AvStopRecordingUiCoroutine.
            this.activity.resetAvSessionFlagsForUserExit();
            ViewExtensionsKt.hideView(AudioVideoTranslationActivity.access$getBinding(this.activity).llayRecordingStart);
            this.activity.refreshAvBottomUiAfterStopRecording();
            this.activity.setLanguageSwitchEnabled(true);
        }
        return cg.v_2.a;
    }
}
