package app.chat.translation;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LiveData;

import app.insets.ViewExtensions;
import app.beauty.PhoneCallUtils;
import app.reflect.CompatUtils;
import app.screenrecord.ActivityFinisher;
import app.state.IdleState;
import app.state.ReadyState;
import app.state.TimedState;
import app.state.TypedState;
import kotlinx.coroutines.Dispatchers;

import runtime.ChatCancelFlag;

import com.blankj.utilcode.util.NetworkUtils;
import com.galtavo.entity.ann.PhoneticTranslationModel;
import com.galtavo.string.R;
import com.galtavo.transaient.ServiceHub;
import com.galtavo.transaient.funs.record.client.StarrySky;
import com.galtavo.transaient.ui.main_languageTranslation.PhoneticTranslationRequest;
import com.galtavo.transaient.ui.main_languageTranslation.two.view.TwoLanguageBottomView;

import kotlin.jvm.internal.Intrinsics;

import speech.SpeechVoiceFunModel;

/**
 * Click handler for the bottom view. The mode picks one of two mirrored flows, each reading the
 * request state and then either stopping recording or starting a coroutine.
 */
public final class TwoLanguageBottomClickListener implements View.OnClickListener {
    public final Context context;
    public final TwoLanguageBottomView bottomView;

    public TwoLanguageBottomClickListener(TwoLanguageBottomView bottomView, Context context, int mode) {
        this.mode = mode;
        this.bottomView = bottomView;
        this.context = context;
    }

    public final int mode;

    @Override
    public final void onClick(View view) {
        Context context = this.context;
        TwoLanguageBottomView bottomView = this.bottomView;

        // Mode 0 stops on IdleState and starts the translation coroutine. Other modes stop on
        // ReadyState and start the recording coroutine, so the two buttons treat these states the
        // other way round.
        switch (mode) {
            case 0:
                int defaultMode2 = TwoLanguageBottomView.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(bottomView, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                PhoneticTranslationRequest request = bottomView.request;
                LiveData stateLiveData;
                
                // A null request or state gives null here. That matches neither state check and
                // falls through to the start branch.
                TimedState value2 = request != null && (stateLiveData = request.state) != null ?
                        (TimedState) stateLiveData.getValue() : null;
                
                if (value2 instanceof IdleState) {
                    PhoneticTranslationRequest recordRequest2 = bottomView.request;
                    if (recordRequest2 != null) {
                        // The type is set before stopRecording, so it already holds when recording
                        // stops. The other mode sets 2 instead.
                        TypedState typedState = new TypedState(1);
                        recordRequest2.typeState.setValue(typedState);
                    }
                    StarrySky.INSTANCE.stopRecording();
                } else {
                    PhoneticTranslationRequest recordRequest3 = bottomView.request;
                    LiveData stateLiveData2;
                    
                    TimedState value1 = recordRequest3 != null && (stateLiveData2 = recordRequest3.state) != null ?
                            (TimedState) stateLiveData2.getValue() : null;
                    
                    if (value1 instanceof ReadyState) {
                        // With left-and-right earphones and a matching language pair, ReadyState
                        // is handled like IdleState and recording is stopped.
                        if (Intrinsics.areEqual(ServiceHub.getCacheInterface().getLanguageTranslationModel(), PhoneticTranslationModel.LeftAndRightEarphones.INSTANCE)
                                && ActivityFinisher.isSameLanguagePair(ServiceHub.getCacheInterface().getFromLanguageTranslation(), ServiceHub.getCacheInterface().getToLanguageTranslation())) {
                            PhoneticTranslationRequest errorRequest2 = bottomView.request;
                            if (errorRequest2 != null) {
                                TypedState typedState2 = new TypedState(1);
                                errorRequest2.typeState.setValue(typedState2);
                            }
                            StarrySky.INSTANCE.stopRecording();
                        } else if (StarrySky.INSTANCE.isRecording()) {
                            ViewExtensions.showToast(context.getString(R.string.please_end_the_previous_recording_operation));
                        }
                    } else if (!PhoneCallUtils.tipIfInCall(context, true)) {
                        // Being offline blocks the start only when the request has a speech model
                        // that is not offline. With no request or no model, the coroutine still
                        // starts.
                        if (!NetworkUtils.isConnected()) {
                            PhoneticTranslationRequest errorRequest2 = bottomView.request;
                            if (errorRequest2 != null) {
                                SpeechVoiceFunModel speechVoiceModel = errorRequest2.speechVoiceModel;
                                if (speechVoiceModel != null && !speechVoiceModel.isOffline()) {
                                    ViewExtensions.showToast(CompatUtils.getStringRes(R.string.net_error));
                                    return;
                                }
                            }
                        }
                        // The work runs on the IO dispatcher in a newly created scope, not on the
                        // click thread.
                        com.bumptech.glide.f_2.n0(ChatCancelFlag.createScope(Dispatchers.getIO()), null, 0, new TwoLanguageTranslationCoroutine(bottomView, null), 3);
                    }
                }
                break;

            default:
                int defaultMode1 = TwoLanguageBottomView.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(bottomView, "this$0");
                Intrinsics.checkNotNullParameter(context, "$context");
                PhoneticTranslationRequest request1 = bottomView.request;
                LiveData stateLiveData1;

                TimedState value = request1 != null && (stateLiveData1 = request1.state) != null ?
                        (TimedState) stateLiveData1.getValue() : null;

                // Mirror of mode 0 with ReadyState and IdleState swapped, using TypedState(2).
                if (value instanceof ReadyState) {
                    PhoneticTranslationRequest recordRequest = bottomView.request;
                    if (recordRequest != null) {
                        TypedState typedState1 = new TypedState(2);
                        recordRequest.typeState.setValue(typedState1);
                    }
                    StarrySky.INSTANCE.stopRecording();
                } else {
                    PhoneticTranslationRequest errorRequest = bottomView.request;
                    LiveData stateLiveData3;

                    TimedState value3 = errorRequest != null && (stateLiveData3 = errorRequest.state) != null ?
                            (TimedState) stateLiveData3.getValue() : null;

                    if (value3 instanceof IdleState) {
                        // An idle state with a recording still active only shows a toast. An idle
                        // state with no recording does nothing.
                        if (StarrySky.INSTANCE.isRecording()) {
                            ViewExtensions.showToast(context.getString(R.string.please_end_the_previous_recording_operation));
                        }
                    } else if (!PhoneCallUtils.tipIfInCall(context, true)) {
                        if (!NetworkUtils.isConnected()) {
                            PhoneticTranslationRequest errorRequest2 = bottomView.request;
                            if (errorRequest2 != null) {
                                SpeechVoiceFunModel speechVoiceModel = errorRequest2.speechVoiceModel;
                                if (speechVoiceModel != null && !speechVoiceModel.isOffline()) {
                                    ViewExtensions.showToast(CompatUtils.getStringRes(R.string.net_error));
                                    return;
                                }
                            }
                        }
                        // Same launch path and network check as mode 0, but it starts the
                        // recording coroutine.
                        com.bumptech.glide.f_2.n0(ChatCancelFlag.createScope(Dispatchers.getIO()), null, 0, new TwoLanguageRecordingCoroutine(bottomView, null), 3);
                    }
                }
                break;
        }
    }
}
