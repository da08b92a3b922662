/*
 * Forwards WaveRecorder state changes to a DebugDeviceManagerV2Stub. Entering RECORDING posts
 * RecordingReady on the stub's event bus, and ERROR posts RecordingStartFailed and then releases
 * the recorder. The listener reads and writes the stub's recordingStartedReported flag directly,
 * so that flag is state shared between the two classes.
 */
package com.zenderex.atmosphere.headset;

import com.galtavo.recorder.RecorderState;
import com.galtavo.recorder.WaveRecorderStateListener;
import kotlin.jvm.internal.Intrinsics;

public final class DebugRecorderStateListener implements WaveRecorderStateListener {
    public final DebugDeviceManagerV2Stub stub;

    public DebugRecorderStateListener(DebugDeviceManagerV2Stub stub) {
        this.stub = stub;
    }

    @Override
    public final void onStateChange(RecorderState recorderState) {
        Intrinsics.checkNotNullParameter(recorderState, "state");
        if (Intrinsics.areEqual(recorderState, RecorderState.RECORDING.INSTANCE)) {
            // The flag stops repeated RECORDING notifications from posting RecordingReady again
            // until something clears it.
            if (!this.stub.recordingStartedReported) {
                this.stub.recordingStartedReported = true;
                this.stub.eventBus.post(RecordingReady.INSTANCE);
            }
        } else if (Intrinsics.areEqual(recorderState, RecorderState.ERROR.INSTANCE)) {
            // No flag guards this branch, so every ERROR posts a failure before the recorder is
            // released; any other state is ignored.
            this.stub.eventBus.post(new RecordingStartFailed("WaveRecorder error"));
            this.stub.releaseWaveRecorder();
        }
    }
}
