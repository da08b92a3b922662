/*
 * Handles taps on the two buttons of a TwoLanguageBottomView, chosen by mode. Each tap reads the
 * current request's playback state from its LiveData, then either ends the recording in progress
 * or starts a new one. Mode 0 ends on IdleState and launches TwoLanguageTranslationCoroutine;
 * other modes end on ReadyState and launch TwoLanguageRecordingCoroutine. Ending writes a
 * TypedState and calls StarrySky.stopRecording. Starting needs no call in progress, and a network
 * connection unless the request's speech model is offline; the coroutine then runs on a new
 * IO-dispatcher scope.
 */
package app.chat.translation;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;

import app.insets.ViewExtensions;
import app.beauty.PhoneCallUtils;
import app.reflect.CompatUtils;
import app.error.RequestHelper;
import com.galtavo.transaient.utils.CommonUtil;
import kotlin.jvm.functions.Function2;
import app.state.IdleState;
import app.state.ReadyState;
import app.state.TimedState;
import app.state.TypedState;
import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.CoroutineScopeKt;

import com.blankj.utilcode.util.NetworkUtils;
import com.galtavo.entity.ann.PhoneticTranslationModel;
import com.galtavo.string.R;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest;
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoLanguageBottomView;

import kotlin.jvm.internal.Intrinsics;

import com.zenderex.atmosphere.protocol.ann.SpeechVoiceFunModel;

public final class TwoLanguageBottomClickListener implements View.OnClickListener {
    public final Context context;
    public final TwoLanguageBottomView bottomView;

    public TwoLanguageBottomClickListener(TwoLanguageBottomView bottomView, Context context, int mode) {
        this.mode = mode;
        this.bottomView = bottomView;
        this.context = context;
    }

    /**
     * 0 selects the first button's handling; any other value selects the second.
     */
    public final int mode;

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        TwoLanguageBottomView bottomView = this.bottomView;

        switch (mode) {
            case 0:
                int defaultMode2 = TwoLanguageBottomView.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(bottomView, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                PhoneticTranslationRequest request = bottomView.getRequest();
                LiveData stateLiveData;
                
                // A missing request, missing LiveData or unset value all give null, which matches
                // neither state and leads to the start path below.
                TimedState value2 = request != null && (stateLiveData = request.getPlaybackState()) != null ?
                        (TimedState) stateLiveData.getValue() : null;
                
                if (value2 instanceof IdleState) {
                    PhoneticTranslationRequest recordRequest2 = bottomView.getRequest();
                    if (recordRequest2 != null) {
                        // This button ends with TypedState(1) while the second writes
                        // TypedState(2); in both, the state is set before recording stops.
                        TypedState typedState = new TypedState(1);
                        recordRequest2.getPlaybackState().setValue(typedState);
                    }
                    StarrySky.INSTANCE.stopRecording();
                } else {
                    PhoneticTranslationRequest recordRequest3 = bottomView.getRequest();
                    LiveData stateLiveData2;
                    
                    TimedState value1 = recordRequest3 != null && (stateLiveData2 = recordRequest3.getPlaybackState()) != null ?
                            (TimedState) stateLiveData2.getValue() : null;
                    
                    // In ReadyState this button stops recording only when the cached model is
                    // LeftAndRightEarphones and isChineseToEnglish holds for the cached from and
                    // to languages; otherwise it at most shows a toast, when StarrySky reports
                    // recording.
                    if (value1 instanceof ReadyState) {
                        if (Intrinsics.areEqual(ServiceHub.getCacheInterface().getLanguageTranslationModel(), PhoneticTranslationModel.LeftAndRightEarphones.INSTANCE)
                                && CommonUtil.Companion.isChineseToEnglish(ServiceHub.getCacheInterface().getFromLanguageTranslation(), ServiceHub.getCacheInterface().getToLanguageTranslation())) {
                            PhoneticTranslationRequest errorRequest2 = bottomView.getRequest();
                            if (errorRequest2 != null) {
                                TypedState typedState2 = new TypedState(1);
                                errorRequest2.getPlaybackState().setValue(typedState2);
                            }
                            StarrySky.INSTANCE.stopRecording();
                        } else if (StarrySky.INSTANCE.isRecording()) {
                            ViewExtensions.showToast(context.getString(R.string.please_end_the_previous_recording_operation));
                        }
                    } else if (!PhoneCallUtils.tipIfInCall(context, true)) {
                        // Offline starts are refused only when a request exists with a non-offline
                        // speech model; a null request, a null model or an offline model still
                        // launches. For example, with no network and isOffline() true, control
                        // goes straight to launchDefault.
                        if (!NetworkUtils.isConnected()) {
                            PhoneticTranslationRequest errorRequest2 = bottomView.getRequest();
                            if (errorRequest2 != null) {
                                SpeechVoiceFunModel speechVoiceModel = errorRequest2.getSpeechVoiceFunModel();
                                if (speechVoiceModel != null && !speechVoiceModel.isOffline()) {
                                    ViewExtensions.showToast(CompatUtils.getStringRes(R.string.net_error));
                                    return;
                                }
                            }
                        }
                        // Each tap creates a new scope on the IO dispatcher for this launch.
                        RequestHelper.launchDefault(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), (Function2) new TwoLanguageTranslationCoroutine(bottomView));
                    }
                }
                break;

            default:
                int defaultMode1 = TwoLanguageBottomView.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(bottomView, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                PhoneticTranslationRequest request1 = bottomView.getRequest();
                LiveData stateLiveData1;

                TimedState value = request1 != null && (stateLiveData1 = request1.getPlaybackState()) != null ?
                        (TimedState) stateLiveData1.getValue() : null;

                // The second button mirrors the first with the two states swapped: ReadyState is
                // ended here, while IdleState at most shows the toast.
                if (value instanceof ReadyState) {
                    PhoneticTranslationRequest recordRequest = bottomView.getRequest();
                    if (recordRequest != null) {
                        TypedState typedState1 = new TypedState(2);
                        recordRequest.getPlaybackState().setValue(typedState1);
                    }
                    StarrySky.INSTANCE.stopRecording();
                } else {
                    PhoneticTranslationRequest errorRequest = bottomView.getRequest();
                    LiveData stateLiveData3;

                    TimedState value3 = errorRequest != null && (stateLiveData3 = errorRequest.getPlaybackState()) != null ?
                            (TimedState) stateLiveData3.getValue() : null;

                    // Unlike the first button, this path never checks the model or languages;
                    // IdleState never stops recording from here.
                    if (value3 instanceof IdleState) {
                        if (StarrySky.INSTANCE.isRecording()) {
                            ViewExtensions.showToast(context.getString(R.string.please_end_the_previous_recording_operation));
                        }
                    } else if (!PhoneCallUtils.tipIfInCall(context, true)) {
                        if (!NetworkUtils.isConnected()) {
                            PhoneticTranslationRequest errorRequest2 = bottomView.getRequest();
                            if (errorRequest2 != null) {
                                SpeechVoiceFunModel speechVoiceModel = errorRequest2.getSpeechVoiceFunModel();
                                if (speechVoiceModel != null && !speechVoiceModel.isOffline()) {
                                    ViewExtensions.showToast(CompatUtils.getStringRes(R.string.net_error));
                                    return;
                                }
                            }
                        }
                        // Same call and network checks as the first button, but the launched
                        // coroutine is TwoLanguageRecordingCoroutine.
                        RequestHelper.launchDefault(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), (Function2) new TwoLanguageRecordingCoroutine(bottomView));
                    }
                }
                break;
        }
    }
}
