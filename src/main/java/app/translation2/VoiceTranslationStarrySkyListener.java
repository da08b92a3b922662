/*
 * Routes recording-client state events to a VoiceTranslationActivity, choosing the reaction by the
 * state's subtype. Failures become error pages, record-state changes and text results go to the
 * activity, audio results are written to its continuous player, and ScoFallbackToPhoneMic switches
 * the record method to the phone. Any other state is ignored.
 */
package app.translation2;

import app.audio2.PlayerHolder;
import app.gamma.load.GammaLoader;
import app.insets.ViewExtensionsKt;
import app.loadstate.DialogErrorCallback;
import app.reflect.CompatUtils;
import app.recording.RecordMethodManager;
import app.ui.click.ErrorDialogState;
import com.galtavo.entity.ann.IRecordMethod;
import com.galtavo.string.R;
import com.galtavo.transaient.funs.record.StarrySkyErrorEvent;
import com.galtavo.transaient.funs.record.StarrySkyState;
import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListenerImpl;
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultCode;
import com.galtavo.transaient.ui.main_simultaneous_interpretation.VoiceTranslationActivity;

public final class VoiceTranslationStarrySkyListener extends StarrySkyListenerImpl {
    public final VoiceTranslationActivity activity;

    public VoiceTranslationStarrySkyListener(VoiceTranslationActivity voiceTranslationActivity) {
        this.activity = voiceTranslationActivity;
    }

    @Override
    public final void onStarryState(StarrySkyState starrySkyState) {
        if (starrySkyState instanceof StarrySkyState.OnFailed) {
            StarrySkyState.OnFailed onFailed = (StarrySkyState.OnFailed) starrySkyState;
            // Parse errors are handled only for EARPHONE_DEVICE_ERROR; any other parse error
            // returns without showing anything.
            if (onFailed.getErrorEvent() instanceof StarrySkyErrorEvent.ParseError) {
                if (((StarrySkyErrorEvent.ParseError) onFailed.getErrorEvent()).getAsrError().getAsrDetailError() == AsrResultCode.EARPHONE_DEVICE_ERROR) {
                    GammaLoader currentPageState = this.activity.getCurrentPageState();
                    // If the page already shows an ErrorDialogState callback, the event is dropped
                    // so no second error page is shown; a null page state counts as no callback.
                    if (kotlin.jvm.internal.Intrinsics.areEqual(currentPageState != null ? currentPageState.layout.getCurrentCallback() : null, ErrorDialogState.class)) {
                        return;
                    }
                    // Set before recording is stopped and the end event sent, so it is already on
                    // during that teardown.
                    this.activity.setSuppressPageReloadForEarphoneAsrError(true);
                    StarrySky starrySky = StarrySky.INSTANCE;
                    starrySky.stopRecording();
                    starrySky.sendEndEvent("stop");
                    VoiceTranslationActivity voiceTranslationActivity = this.activity;
                    String tip = ((StarrySkyErrorEvent.ParseError) onFailed.getErrorEvent()).getAsrError().getTip();
                    // A null tip falls back to a fixed string resource.
                    voiceTranslationActivity.showExPage(new DialogErrorCallback(tip == null ? CompatUtils.getStringRes(R.string.data_parsing_exception_7ca463) : tip));
                    return;
                }
                return;
            }
            // Every failure other than a parse error shows its event message.
            this.activity.showExPage(new DialogErrorCallback(onFailed.getErrorEvent().getMsg()));
        } else if (starrySkyState instanceof StarrySkyState.RecordState) {
            this.activity.onRecordStateChange(((StarrySkyState.RecordState) starrySkyState).getState());
        } else if (starrySkyState instanceof StarrySkyState.tscyResult) {
            this.activity.onSimultaneousInterpretationResult(((StarrySkyState.tscyResult) starrySkyState).getExt());
        } else if (starrySkyState instanceof StarrySkyState.tscyVoiceResult) {
            // With no player the audio bytes are dropped.
            PlayerHolder playerHolder = this.activity.getMContinuousAudioPlayer();
            if (playerHolder != null) {
                byte[] result = ((StarrySkyState.tscyVoiceResult) starrySkyState).getResult();
                playerHolder.player.writeAudio(result);
            }
        } else if (kotlin.jvm.internal.Intrinsics.areEqual(starrySkyState, StarrySkyState.ScoFallbackToPhoneMic.INSTANCE)) {
            RecordMethodManager recordMethodManager = this.activity.getMRecordMethodController();
            IRecordMethod.MobilePhone mobilePhone = IRecordMethod.MobilePhone.INSTANCE;
            // The callback fires only on an actual change, so repeated fallbacks notify once; the
            // toast still shows every time.
            if (!kotlin.jvm.internal.Intrinsics.areEqual(recordMethodManager.recordMethod, mobilePhone)) {
                recordMethodManager.recordMethod = mobilePhone;
                recordMethodManager.methodCallback.invoke(mobilePhone);
            }
            ViewExtensionsKt.showToast(CompatUtils.getStringRes(R.string.sco_fallback_to_phone_mic));
        }
    }
}
