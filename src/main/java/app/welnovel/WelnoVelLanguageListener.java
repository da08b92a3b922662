package app.welnovel;

import com.galtavo.entity.ann.SceneType;
import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.ui.call_translation.WelnoVelConfigActivity;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.VoiceLanguageDialog;

import app.common.util.CommonUtils;
import app.language.LanguageSwitchListener;

/**
 * Shows the call-translation voice-language dialog, or swaps the cached from/to languages and
 * refreshes the activity.
 */
public final class WelnoVelLanguageListener implements LanguageSwitchListener {
    public final WelnoVelConfigActivity activity;

    public WelnoVelLanguageListener(WelnoVelConfigActivity welnoVelConfigActivity) {
        this.activity = welnoVelConfigActivity;
    }

    @Override
    public final void onLanguageSwitch(boolean z) {
        int mode;
        boolean z2 = z;
        LanguageBean fromLanguageWelnoVel = ServiceHub.getCacheInterface().getFromLanguageWelnoVel();
        LanguageBean toLanguageWelnoVel = ServiceHub.getCacheInterface().getToLanguageWelnoVel();
        SceneType.WelnoVel welnoVel = SceneType.WelnoVel.INSTANCE;
        // true opens the dialog in mode 1 and false in mode 2; both modes start from the cached
        // from/to pair.
        if (z2) {
            mode = 1;
        } else {
            mode = 2;
        }
        int defaultCode = VoiceLanguageDialog.DEFAULT_CODE;
        WelnoVelConfigActivity welnoVelConfigActivity = this.activity;
        // A LanguageSelectAction of kind 1 on this activity receives the selection.
        CommonUtils.showVoiceLanguageDialog(welnoVelConfigActivity, welnoVel, mode, fromLanguageWelnoVel, toLanguageWelnoVel, new LanguageSelectAction(welnoVelConfigActivity, 1)).show(this.activity.getSupportFragmentManager(), "WelnoVelConfig_VoiceLanguageDialog");
    }

    @Override
    public final void onLanguageSwitch() {
        LanguageBean fromLanguageWelnoVel = ServiceHub.getCacheInterface().getFromLanguageWelnoVel();
        LanguageBean toLanguageWelnoVel = ServiceHub.getCacheInterface().getToLanguageWelnoVel();
        // Both languages are read before either save, so the swap keeps the original
        // from-language.
        ServiceHub.getCacheInterface().saveFromLanguageWelnoVel(toLanguageWelnoVel);
        ServiceHub.getCacheInterface().saveToLanguageWelnoVel(fromLanguageWelnoVel);
        int defaultMode = WelnoVelConfigActivity.defaultMode;
        // The activity re-reads the languages only after the cache holds the swapped pair.
        this.activity.updateLanguages();
    }
}
