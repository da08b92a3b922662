/*
 * Mirrors recorder state into RecordingForegroundService: when a StarrySkyState.RecordState
 * arrives, its RecorderState is stored in the service's recorder field, and every other kind of
 * state is ignored. A null state fails the parameter check and throws before any of this happens.
 */
package app.recording2;

import com.galtavo.recorder.RecorderState;
import com.galtavo.transaient.funs.record.StarrySkyState;
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener;
import com.galtavo.transaient.funs.report.RecordingForegroundService;

public final class StarrySkyStateListener implements StarrySkyListener
{

    public final RecordingForegroundService service;

    public StarrySkyStateListener(RecordingForegroundService recordingForegroundService)
    {
        this.service = recordingForegroundService;
    }

    @Override
    public void onStarryState(StarrySkyState state)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "state");
        if (state instanceof StarrySkyState.RecordState)
        {
            RecorderState recorderState = ((StarrySkyState.RecordState) state).getState();
            this.service.recorder = recorderState;
        }
    }
}
