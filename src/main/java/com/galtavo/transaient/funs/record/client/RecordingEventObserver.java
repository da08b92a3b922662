/*
 * Routes androidx lifecycle Observer notifications to one handler, chosen by the eventType fixed
 * at construction, so one class can serve several sources. Each case casts the new value to the
 * type its handler expects: TWS device state, payload packs, transcription tasks or overview
 * transition states. A value of the wrong type for the chosen case throws ClassCastException.
 */
package com.galtavo.transaient.funs.record.client;

import androidx.lifecycle.Observer;

import com.dalsaria.aw01.services.bluetooth.core.pack.entity.payload.BasePayloadPackInfo;
import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.funs.record.service.callrecording.CallRecordingSessionManager;
import com.galtavo.transaient.ui.chat.video.MivoViaActivity;
import com.galtavo.transaient.ui.main_audio.AudioTranscriptionActivity;
import com.galtavo.transaient.ui.noteV2.mindmap.OfflineRecordNoteMindMapFragment;
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity;

import app.ui.overview.OverviewIdleState;
import app.ui.overview.SummarizeFailedState;
import app.ui.overview.SummarizingState;
import app.ui.overview.SuccessState;
import app.ui.overview.TransitionState;

import app.audio.transcription.TranscriptionTask;

public final class RecordingEventObserver implements Observer {
    public final int eventType;

    public RecordingEventObserver(int eventType) {
        this.eventType = eventType;
    }

    @Override
    public final void onChanged(Object obj) {
        // Cases 0 and 2 both take a TwsDeviceState but send it to different handlers, and cases 1
        // and default both take a BasePayloadPackInfo. The eventType alone therefore decides which
        // handler receives the value.
        switch (eventType) {
            case 0:
                StarrySky.onTwsDeviceStateChanged((TwsDeviceState) obj);
                return;
            case 1:
                CallRecordingSessionManager.onBfExtSlot00Pack((BasePayloadPackInfo) obj);
                return;
            case 2:
                MivoViaActivity.onTwsDeviceState((TwsDeviceState) obj);
                return;
            case 3:
                AudioTranscriptionActivity.onTranscriptionTaskChanged((TranscriptionTask) obj);
                return;
            case 4:
                TransitionState transitionState = (TransitionState) obj;
                int defaultValue = OfflineRecordNoteMindMapFragment.DEFAULT_VALUE;
                // A null value fails this check and throws before any comparison with the known
                // overview states.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(transitionState, "it");
                // IDLE and SuccessState are matched by equality, while failed and summarizing
                // states are matched by instanceof, so any instance of those classes counts.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(transitionState, OverviewIdleState.IDLE) && !(transitionState instanceof SummarizeFailedState) && !(transitionState instanceof SummarizingState) && !kotlin.jvm.internal.Intrinsics.areEqual(transitionState, SuccessState.INSTANCE)) {
                    kotlin.jvm.internal.Intrinsics.areEqual(transitionState, OverviewIdleState.FAILED);
                }
                return;
            // Every eventType outside 0 to 4 falls through to here, and the value is handed on to
            // logAppStateInfo as a BasePayloadPackInfo.
            default:
                OnlineCallRecordingActivity.logAppStateInfo((BasePayloadPackInfo) obj);
                return;
        }
    }
}
