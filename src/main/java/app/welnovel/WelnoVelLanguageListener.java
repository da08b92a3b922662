/*
 * Handles the two language-switch events of the WelnoVel config screen, reading and writing the
 * source and target languages through ServiceHub's cache. The boolean variant opens a voice
 * language dialog preset with the cached pair and saves whatever is picked; the no-argument
 * variant swaps the cached pair in place. Both end with activity.updateLanguages, so the screen
 * shows values that are already stored.
 */
package app.welnovel;

import com.galtavo.entity.ann.SceneType;
import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.call_translation.WelnoVelConfigActivity;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.VoiceLanguageDialog;

import kotlin.Unit;
import languagedialog.VoiceLanguageDialogs;
import app.language.LanguageSwitchListener;

public final class WelnoVelLanguageListener implements LanguageSwitchListener {
    public final WelnoVelConfigActivity activity;

    public WelnoVelLanguageListener(WelnoVelConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLanguageSwitch(boolean first) {
        int mode;
        LanguageBean fromLanguageWelnoVel = ServiceHub.getCacheInterface().getFromLanguageWelnoVel();
        LanguageBean toLanguageWelnoVel = ServiceHub.getCacheInterface().getToLanguageWelnoVel();
        SceneType.WelnoVel welnoVel = SceneType.WelnoVel.INSTANCE;
        // first selects mode 1 and anything else mode 2; the number only goes to the dialog
        // factory as its third argument.
        if (first) {
            mode = 1;
        } else {
            mode = 2;
        }
        int defaultCode = VoiceLanguageDialog.DEFAULT_CODE;
        // The selection goes to onLanguagesPicked (LanguageSelectAction's kind 1 for this activity).
        VoiceLanguageDialogs.createVoiceLanguageDialog(this.activity, welnoVel, mode, fromLanguageWelnoVel, toLanguageWelnoVel, (from, to, model) -> {
            // The callback hands over untyped values, so they are cast here; its third value,
            // model, is ignored.
            onLanguagesPicked((LanguageBean) from, (LanguageBean) to);
            return Unit.INSTANCE;
        }).show(this.activity.getSupportFragmentManager(), "WelnoVelConfig_VoiceLanguageDialog");
    }

    /**
     * A picked pair becomes the call's languages, with the default voice, and the activity shows
     * it; a pick without a target changes nothing.
     */
    private void onLanguagesPicked(LanguageBean from, LanguageBean to) {
        if (to == null) {
            return;
        }
        // from is saved even when it is null; only a missing target stops the save.
        ServiceHub.getCacheInterface().saveFromLanguageWelnoVel(from);
        ServiceHub.getCacheInterface().saveToLanguageWelnoVel(to);
        ServiceHub.getCacheInterface().saveSelectDefaultVoice(true);
        this.activity.updateLanguages();
    }

    @Override
    public final void onLanguageSwitch() {
        LanguageBean fromLanguageWelnoVel = ServiceHub.getCacheInterface().getFromLanguageWelnoVel();
        LanguageBean toLanguageWelnoVel = ServiceHub.getCacheInterface().getToLanguageWelnoVel();
        // Both languages are read before either write, so nothing is lost: a cached pair (A, B)
        // becomes (B, A), and swapping twice restores it.
        ServiceHub.getCacheInterface().saveFromLanguageWelnoVel(toLanguageWelnoVel);
        ServiceHub.getCacheInterface().saveToLanguageWelnoVel(fromLanguageWelnoVel);
        int defaultMode = WelnoVelConfigActivity.defaultMode;
        this.activity.updateLanguages();
    }
}
