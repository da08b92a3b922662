/*
 * Click handler for the transcription screen whose action code, fixed at construction, picks one
 * of eight branches: closing the activity, starting the selected mode, opening routed pages,
 * showing the beginner guide, toggling the agent switch, or opening a language dialog. Starting a
 * mode and choosing a language share one readiness rule: if the selected mode is the activity's
 * call-recording mode, it must pass isModeReady, otherwise the wear-earphone dialog is shown.
 * Router jumps attach a RouterReturnCallback2 whose code decides whether the activity just closes
 * or also asks the home page to switch to notes.
 */
package transcription;

import android.os.Bundle;
import android.view.View;

import com.galtavo.entity.ann.SceneType;
import com.galtavo.entity.audio.LanguageBean;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.databinding.ActivityTranscriptionBinding;
import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.proider.router.RouterInterceptor;
import com.galtavo.transaient.ui.guide.BeginnerDialog;
import com.galtavo.transaient.ui.main_audio.dialog.AudioTranscriptionMultilingualDialog;
import com.galtavo.transaient.ui.main_offline.dialog.OfflineLanguageDialog;
import com.galtavo.transaient.ui.transcription.transcription.TranscriptionActivity;
import com.zenderex.atmosphere.router.link.JumpConfig;
import com.zenderex.atmosphere.router.link.LinkBuilder;
import com.zenderex.atmosphere.statistics.StatisticsManager;

import app.common.util.CommonUtils;
import app.equalizer.DismissListener;
import app.insets.ViewExtensionsKt;
import app.order.ActionLambda;
import kotlin.jvm.internal.Intrinsics;

public final class TranscriptionClickListener implements View.OnClickListener {
    public final int action;
    public final TranscriptionActivity activity;

    public TranscriptionClickListener(TranscriptionActivity transcriptionActivity, int i) {
        this.action = i;
        this.activity = transcriptionActivity;
    }

    @Override
    public final void onClick(View view) {
        int iCursor = this.action;
        TranscriptionActivity transcriptionActivity = this.activity;
        // Codes 0 and 1 both just finish the activity; any code not listed, not only 7, falls to
        // the language-dialog branch at the end.
        switch (iCursor) {
            case 0:
                int i = TranscriptionActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(transcriptionActivity, "this$0");
                transcriptionActivity.finish();
                break;
            case 1:
                int i2 = TranscriptionActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(transcriptionActivity, "this$0");
                transcriptionActivity.finish();
                break;
            case 2:
                int i3 = TranscriptionActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(transcriptionActivity, "this$0");
                // The test below overwrites iCursor with the selected mode's value, so the
                // branches after it compare the mode, not the action code; the assignment happens
                // only when a mode is selected.
                TranscriptionTab selectedMode = transcriptionActivity.getSelectedMode();
                // The call recording mode needs the earphone to be ready; otherwise the wear dialog is shown
                if (selectedMode != null && ((iCursor = selectedMode.mode) != transcriptionActivity.callRecordingMode.mode
                        || transcriptionActivity.isModeReady(transcriptionActivity.callRecordingMode))) {
                    // Modes 0, 1 and 2 each jump to their own route, with callback codes 1, 3 and
                    // 2, all of which only finish the activity after the jump. Any other mode
                    // skips the jump but is still reported to statistics.
                    if (iCursor == 0) {
                        RouterInterceptor linkBuilderImpl = ServiceHub.getRouter();
                        LinkBuilder linkBuilderSetJumpConfig = LinkBuilder.builder(transcriptionActivity).setRouterGoAfterCallback(new RouterReturnCallback2(transcriptionActivity, 1)).setJumpConfig(new JumpConfig("transaient://com.dalsaria.earphone/audio_transcription"));
                        Intrinsics.checkNotNullExpressionValue(linkBuilderSetJumpConfig, "setJumpConfig(...)");
                        linkBuilderImpl.startLauncher(linkBuilderSetJumpConfig);
                    } else if (iCursor == 1) {
                        RouterInterceptor linkBuilderImpl2 = ServiceHub.getRouter();
                        LinkBuilder linkBuilderSetJumpConfig2 = LinkBuilder.builder(transcriptionActivity).setRouterGoAfterCallback(new RouterReturnCallback2(transcriptionActivity, 3)).setJumpConfig(new JumpConfig("transaient://com.dalsaria.earphone/audio_transcription_offline"));
                        Intrinsics.checkNotNullExpressionValue(linkBuilderSetJumpConfig2, "setJumpConfig(...)");
                        linkBuilderImpl2.startLauncher(linkBuilderSetJumpConfig2);
                    } else if (iCursor == 2) {
                        RouterInterceptor linkBuilderImpl3 = ServiceHub.getRouter();
                        LinkBuilder linkBuilderSetJumpConfig3 = LinkBuilder.builder(transcriptionActivity).setRouterGoAfterCallback(new RouterReturnCallback2(transcriptionActivity, 2)).setJumpConfig(new JumpConfig("transaient://com.dalsaria.earphone/online_call_recording"));
                        Intrinsics.checkNotNullExpressionValue(linkBuilderSetJumpConfig3, "setJumpConfig(...)");
                        linkBuilderImpl3.startLauncher(linkBuilderSetJumpConfig3);
                    }
                    // Reported for every selected mode that passes the readiness test, after any
                    // jump has started; the ActionLambda receives the selected mode and code 19.
                    StatisticsManager.INSTANCE.coreAiAbility(new ActionLambda(selectedMode, 19));
                } else if (selectedMode != null) {
                    // Reached only when a mode is selected, it is the call-recording mode, and
                    // that mode is not ready; with no selected mode, the click does nothing.
                    transcriptionActivity.showWearEarphoneDialog();
                }
                break;
            case 3:
                int i4 = TranscriptionActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(transcriptionActivity, "this$0");
                // Jumps to the main route with the parameter index set to 1; callback code 4 makes
                // RouterReturnCallback2 post the note-page switch event and then finish this
                // activity.
                RouterInterceptor linkBuilderImpl4 = ServiceHub.getRouter();
                LinkBuilder routerGoAfterCallback = LinkBuilder.builder(transcriptionActivity).setRouterGoAfterCallback(new RouterReturnCallback2(transcriptionActivity, 4));
                JumpConfig jumpConfig = new JumpConfig("transaient://com.dalsaria.earphone/main");
                jumpConfig.addParameter("index", 1);
                LinkBuilder linkBuilderSetJumpConfig4 = routerGoAfterCallback.setJumpConfig(jumpConfig);
                Intrinsics.checkNotNullExpressionValue(linkBuilderSetJumpConfig4, "setJumpConfig(...)");
                linkBuilderImpl4.startLauncher(linkBuilderSetJumpConfig4);
                break;
            case 4:
                int i5 = TranscriptionActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(transcriptionActivity, "this$0");
                RouterInterceptor linkBuilderImpl5 = ServiceHub.getRouter();
                // Callback code 0 makes the activity finish once this jump is done, with no event
                // posted.
                LinkBuilder linkBuilderSetJumpConfig5 = LinkBuilder.builder(transcriptionActivity).setRouterGoAfterCallback(new RouterReturnCallback2(transcriptionActivity, 0)).setJumpConfig(new JumpConfig("transaient://com.dalsaria.earphone/earphone_storage"));
                Intrinsics.checkNotNullExpressionValue(linkBuilderSetJumpConfig5, "setJumpConfig(...)");
                linkBuilderImpl5.startLauncher(linkBuilderSetJumpConfig5);
                break;
            case 5:
                int i6 = TranscriptionActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(transcriptionActivity, "this$0");
                // Builds the beginner guide for the call-recording scene code through the helper H
                // and attaches a DismissListener built around the same dialog with code 12 before
                // showing it.
                BeginnerDialog beginnerDialogH = com.bumptech.glide.e_2.H(transcriptionActivity, SceneType.CallRecording.INSTANCE.getCode());
                beginnerDialogH.setOnDismissListener(new DismissListener(beginnerDialogH, 12));
                beginnerDialogH.show();
                break;
            case 6:
                int i7 = TranscriptionActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(transcriptionActivity, "this$0");
                // The new agent flag is the inverse of the cached one and is computed once, so the
                // button's selected state, the saved status and the recording client's emotion
                // setting all get the same value. Example: a cached true gives false to all three.
                boolean z = !ServiceHub.getCacheInterface().getAgentStatus();
                ((ActivityTranscriptionBinding) transcriptionActivity.getBinding()).agentButton.setSelected(z);
                ServiceHub.getCacheInterface().saveAgentStatus(z);
                StarrySky.INSTANCE.setOpenEmotion(z);
                break;
            default:
                int i8 = TranscriptionActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(transcriptionActivity, "this$0");
                // Returns with no effect when no mode is selected; each later getSelectedMode
                // result is checked again with checkNotNull, which throws if it is null.
                if (transcriptionActivity.getSelectedMode() == null) {
                    return;
                }
                TranscriptionTab selectedMode2 = transcriptionActivity.getSelectedMode();
                Intrinsics.checkNotNull(selectedMode2);
                if (selectedMode2.mode != transcriptionActivity.callRecordingMode.mode
                        || transcriptionActivity.isModeReady(transcriptionActivity.callRecordingMode)) {
                    TranscriptionTab selectedMode3 = transcriptionActivity.getSelectedMode();
                    Intrinsics.checkNotNull(selectedMode3);
                    // Modes other than 0 and 2 open the offline language dialog, seeded with the
                    // cached offline-translation source language; modes 0 and 2 fall through to
                    // the multilingual dialog below.
                    if (selectedMode3.mode != 0) {
                        TranscriptionTab selectedMode4 = transcriptionActivity.getSelectedMode();
                        Intrinsics.checkNotNull(selectedMode4);
                        if (selectedMode4.mode != 2) {
                            LanguageBean fromLanguage = ServiceHub.getCacheInterface().getFromLanguageOfflineTranslation();
                            int i9 = OfflineLanguageDialog.initialIndex;
                            SceneType sceneType = SceneType.OfflineTranscription.INSTANCE;
                            TranscriptionSwitchHandler transcriptionSwitchHandler = new TranscriptionSwitchHandler(transcriptionActivity, 0);
                            // TranscriptionSwitchHandler with code 0 receives the dialog's result;
                            // the dialog is shown on the activity's fragment manager under a fixed
                            // tag.
                            CommonUtils.showOfflineLanguageDialog(transcriptionActivity, sceneType, fromLanguage, transcriptionSwitchHandler).show(transcriptionActivity.getSupportFragmentManager(), "AudioTranscriptionLanguageDialog");
                            break;
                        }
                    }
                    // TranscriptionOptionLabelUpdater handles selections, TranscriptionClickAction
                    // with code 1 is the dismiss callback, and the dialog gets an empty Bundle as
                    // its arguments before it is shown.
                    AudioTranscriptionMultilingualDialog audioTranscriptionMultilingualDialog = new AudioTranscriptionMultilingualDialog();
                    audioTranscriptionMultilingualDialog.dialogCallback = new TranscriptionOptionLabelUpdater(transcriptionActivity);
                    audioTranscriptionMultilingualDialog.setArguments(new Bundle());
                    audioTranscriptionMultilingualDialog.onDismissCallback = new TranscriptionClickAction(transcriptionActivity, 1);
                    audioTranscriptionMultilingualDialog.show(transcriptionActivity.getSupportFragmentManager(), "aaaaaaaa");
                    // The language tip view is hidden as soon as the dialog is shown, whatever the
                    // user then picks.
                    ViewExtensionsKt.hideView(((ActivityTranscriptionBinding) transcriptionActivity.getBinding()).languageTip);
                    break;
                } else {
                    // Same not-ready call-recording case as code 2: the wear-earphone dialog is
                    // shown instead of any language dialog.
                    transcriptionActivity.showWearEarphoneDialog();
                    break;
                }
        }
    }
}
