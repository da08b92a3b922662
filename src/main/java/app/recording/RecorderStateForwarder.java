/*
 * Receives the recorder's state changes for a RecordController, keeps its elapsedSeconds in step,
 * then passes the state on to the listener registered on the controller, if any.
 */
package app.recording;

import com.galtavo.recorder.RecorderState;
import com.galtavo.recorder.WaveRecorderStateListener;
import com.galtavo.transaient.ext.Log;

import kotlin.jvm.internal.Intrinsics;

public final class RecorderStateForwarder implements WaveRecorderStateListener {
    public final RecordController controller;

    public RecorderStateForwarder(RecordController recordController) {
        this.controller = recordController;
    }

    @Override // com.galtavo.recorder.WaveRecorderStateListener
    public final void onStateChange(RecorderState recorderState) {
        Intrinsics.checkNotNullParameter(recorderState, "state");
        Log.d("RecordController", "录音状态变更: " + recorderState);
        RecordController recordController = this.controller;
        if (Intrinsics.areEqual(recorderState, RecorderState.RECORDING.INSTANCE)) {
            // Resets from -1 only, so resuming after a pause keeps the current count rather than
            // restarting at 0.
            if (recordController.elapsedSeconds == -1) {
                recordController.elapsedSeconds = 0L;
            }
        } else if (Intrinsics.areEqual(recorderState, RecorderState.STOP.INSTANCE)) {
            recordController.elapsedSeconds = -1L;
        }
        WaveRecorderStateListener waveRecorderStateListener = recordController.stateListener;
        if (waveRecorderStateListener != null) {
            waveRecorderStateListener.onStateChange(recorderState);
        }
    }
}
