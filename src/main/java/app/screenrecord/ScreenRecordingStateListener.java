/*
 * Forwards AsrLyzxResult states from the StarrySkyListener callback to the
 * ScreenRecordingActivity's transcription view by passing their data to showTranscript. It ignores
 * every other state type.
 */
package app.screenrecord;

import com.galtavo.transaient.funs.record.StarrySkyState;
import com.galtavo.transaient.funs.record.interfaces.StarrySkyListener;
import com.galtavo.transaient.proider.net.websockt.bean.AsrResultBeanVm;
import com.galtavo.transaient.ui.main_audio.view.AudioTranscriptionTv;
import com.galtavo.transaient.ui.test.record.ScreenRecordingActivity;

public final class ScreenRecordingStateListener implements StarrySkyListener {

    public final ScreenRecordingActivity activity;

    public ScreenRecordingStateListener(ScreenRecordingActivity screenRecordingActivity) {
        this.activity = screenRecordingActivity;
    }

    @Override
    public final void onStarryState(StarrySkyState state) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "state");
        if (state instanceof StarrySkyState.AsrLyzxResult) {
            ScreenRecordingActivity screenRecordingActivity = this.activity;
            // The view is looked up on each result, so the listener holds only the activity and
            // not the view.
            AudioTranscriptionTv audioTranscriptionTv = screenRecordingActivity.getTranscriptionView();
            AsrResultBeanVm data = ((StarrySkyState.AsrLyzxResult) state).getData();
            ((StarrySkyState.AsrLyzxResult) state).isSentence();
            audioTranscriptionTv.showTranscript(data);
        }
    }
}
