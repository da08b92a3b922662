/*
 * Handles clicks on a VoiceTranslationConfigActivity page with one listener class whose action
 * number picks the behaviour: 0 closes the page, 1 opens the help dialog, 2 opens the language
 * picker, and any other value starts the selected translation mode. The picker and the start path
 * both consult the activity's selectedMode and isAudioVideoAvailable, so audio-video mode is held
 * back with a tip dialog or toast when unavailable. A picked language pair goes to the cache and
 * the labels refresh; a started mode hands navigation to the router with a RouterFinishCallback
 * that finishes this page afterwards.
 */
package app.translation2;

import android.view.View;

import app.beauty.PhoneCallUtils;
import app.insets.ViewExtensionsKt;
import app.player.BluetoothUiHelper;
import app.reflect.CompatUtils;
import com.galtavo.entity.ann.SceneType;
import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.string.R;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.proider.router.RouterInterceptor;
import com.galtavo.transaient.ui.dialog.ConfirmTipDialog;
import com.galtavo.transaient.ui.guide.VoiceTranslationHelpDialog;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationConfigActivity;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.dialog.VoiceLanguageDialog;
import com.zenderex.atmosphere.router.link.JumpConfig;
import com.zenderex.atmosphere.router.link.LinkBuilder;

import kotlin.Unit;

public final class VoiceConfigClickListener implements View.OnClickListener {
    /**
     * Fixed per instance; picks the onClick branch.
     */
    public final int action;
    public final VoiceTranslationConfigActivity activity;

    public VoiceConfigClickListener(VoiceTranslationConfigActivity voiceTranslationConfigActivity, int action) {
        this.action = action;
        this.activity = voiceTranslationConfigActivity;
    }

    @Override
    public final void onClick(View view) {
        VoiceTranslationConfigActivity voiceTranslationConfigActivity = this.activity;
        switch (this.action) {
            case 0:
                int closeIndex = VoiceTranslationConfigActivity.DEFAULT_INDEX;
                voiceTranslationConfigActivity.finish();
                return;
            case 1:
                int helpIndex = VoiceTranslationConfigActivity.DEFAULT_INDEX;
                new VoiceTranslationHelpDialog(voiceTranslationConfigActivity).show();
                return;
            case 2:
                int languageIndex = VoiceTranslationConfigActivity.DEFAULT_INDEX;
                // The picker opens unless audio-video mode is selected and unavailable; any other
                // mode opens it with no availability check.
                if (voiceTranslationConfigActivity.selectedMode != TranslationMode.AudioVideo || voiceTranslationConfigActivity.isAudioVideoAvailable()) {
                    kotlin.Pair languagePair = voiceTranslationConfigActivity.getLanguagePair();
                    LanguageBean firstLanguage = (LanguageBean) languagePair.getFirst();
                    LanguageBean secondLanguage = (LanguageBean) languagePair.getSecond();
                    int dialogCode = VoiceLanguageDialog.DEFAULT_CODE;
                    TranslationMode translationMode = voiceTranslationConfigActivity.selectedMode;
                    SceneType sceneType;
                    // The mapping table turns selectedMode into case 1 or 2; any other number,
                    // including 0 for an unmapped mode, throws NoWhenBranchMatchedException.
                    switch (TranslationModeMapping.$EnumSwitchMapping$0[translationMode.ordinal()]) {
                        case 1:
                            sceneType = SceneType.SimultaneousInterpretation.INSTANCE;
                            break;
                        case 2:
                            sceneType = SceneType.AudioVideoTranslation.INSTANCE;
                            break;
                        default:
                            throw new kotlin.NoWhenBranchMatchedException();
                    }
                    VoiceLanguageDialog showVoiceLanguageDialog = languagedialog.VoiceLanguageDialogs.createVoiceLanguageDialog(voiceTranslationConfigActivity, sceneType, 0, firstLanguage, secondLanguage, (from, to, model) -> {
                        // A picked pair becomes the selected mode's stored pair, shown on the page; a pick
                        // without a target changes nothing.
                        if (to != null) {
                            // Storage follows selectedMode at the moment of the pick: simultaneous
                            // interpretation saves to its own slots, every other mode to the
                            // audio-video slots.
                            if (voiceTranslationConfigActivity.selectedMode == TranslationMode.SimultaneousInterpretation) {
                                ServiceHub.getCacheInterface().saveFromLanguageSimultaneousInterpretation((LanguageBean) from);
                                ServiceHub.getCacheInterface().saveToLanguageSimultaneousInterpretation((LanguageBean) to);
                            } else {
                                ServiceHub.getCacheInterface().saveFromLanguageAudioVideoTranslation((LanguageBean) from);
                                ServiceHub.getCacheInterface().saveToLanguageAudioVideoTranslation((LanguageBean) to);
                            }
                            // The default-voice flag is set after either pair is saved, then the
                            // page redraws its language labels.
                            ServiceHub.getCacheInterface().saveSelectDefaultVoice(true);
                            voiceTranslationConfigActivity.refreshLanguageLabels();
                        }
                        return Unit.INSTANCE;
                    });
                    // The fixed tag names this dialog in the fragment manager.
                    showVoiceLanguageDialog.show(voiceTranslationConfigActivity.getSupportFragmentManager(), "VoiceTranslationConfig_VoiceLanguageDialog");
                    return;
                }
                // Reached only when audio-video mode is selected but unavailable; a confirm tip
                // dialog built from three string resources is shown and the picker stays closed.
                String stringRes = CompatUtils.getStringRes(R.string.please_wear_dalsaria_ai_earphones);
                String stringRes2 = CompatUtils.getStringRes(R.string.please_keep_earphones_connected_and_worn);
                String stringRes3 = CompatUtils.getStringRes(R.string.back);
                BluetoothUiHelper.createConfirmTipDialog(voiceTranslationConfigActivity, stringRes, stringRes2, stringRes3).show();
                return;
            default:
                int startIndex = VoiceTranslationConfigActivity.DEFAULT_INDEX;
                // A true return ends the click here, so no route is launched.
                if (PhoneCallUtils.tipIfInCall(voiceTranslationConfigActivity, true)) {
                    return;
                }
                // Branches on the mode's ordinal: 0 launches its route directly, 1 needs
                // isAudioVideoAvailable and otherwise shows a toast, and any higher ordinal does
                // nothing.
                int ordinal = voiceTranslationConfigActivity.selectedMode.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        return;
                    }
                    if (voiceTranslationConfigActivity.isAudioVideoAvailable()) {
                        RouterInterceptor router = ServiceHub.getRouter();
                        LinkBuilder jumpConfig = LinkBuilder.builder(voiceTranslationConfigActivity).setJumpConfig(new JumpConfig("transaient://com.dalsaria.earphone/audio_video_translation"));
                        // Action 1 in the finish callback, like action 0, just finishes this page
                        // once the router has moved on.
                        LinkBuilder routerGoAfterCallback = jumpConfig.setRouterGoAfterCallback(new RouterFinishCallback(voiceTranslationConfigActivity, 1));
                        router.startLauncher(routerGoAfterCallback);
                    } else {
                        ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.only_support_pro));
                    }
                } else {
                    RouterInterceptor router = ServiceHub.getRouter();
                    LinkBuilder jumpConfig = LinkBuilder.builder(voiceTranslationConfigActivity).setJumpConfig(new JumpConfig("transaient://com.dalsaria.earphone/voice_transcription"));
                    LinkBuilder routerGoAfterCallback = jumpConfig.setRouterGoAfterCallback(new RouterFinishCallback(voiceTranslationConfigActivity, 0));
                    router.startLauncher(routerGoAfterCallback);
                    return;
                }
                return;
        }
    }
}
