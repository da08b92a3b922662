package app.recording;

import com.galtavo.recorder.RecorderState;
import com.galtavo.recorder.WaveRecorderStateListener;

import routing.UnaryFunction;

/**
 * In RecordController, getCurrentTime is in milliseconds and is negative while idle. pause and
 * resume report whether anything changed. getCurrentState may be null.
 */
public interface RecordControl {
    void continueRecording(String str);

    RecorderState getCurrentState();

    long getCurrentTime();

    boolean init();

    void onAmplitudeListener(UnaryFunction function1);

    void onAudioChunkCaptured(UnaryFunction function1);

    void onFileCreatedListener(UnaryFunction function1);

    void onStateChangeListener(WaveRecorderStateListener waveRecorderStateListener);

    void onTimeElapsedInMillis(UnaryFunction function1);

    boolean pauseRecording();

    boolean resumeRecording();

    void startRecording();

    void stopRecording();
}
