/*
 * Contract for a recorder wrapper: setter-style methods register callbacks for amplitude, captured
 * audio chunks, created files, state changes and elapsed time, while the start, continue, pause,
 * resume and stop methods drive one recording session.
 */
package app.recording;

import com.galtavo.recorder.RecorderState;
import com.galtavo.recorder.WaveRecorderStateListener;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface RecordControl {
    void continueRecording(String str);

    RecorderState getCurrentState();

    long getCurrentTime();

    boolean init();

    void onAmplitudeListener(Function1<? super Integer, Unit> function1);

    void onAudioChunkCaptured(Function1<? super byte[], Unit> function1);

    void onFileCreatedListener(Function1<? super File, Unit> function1);

    void onStateChangeListener(WaveRecorderStateListener waveRecorderStateListener);

    void onTimeElapsedInMillis(Function1<? super Long, Unit> function1);

    boolean pauseRecording();

    boolean resumeRecording();

    void startRecording();

    void stopRecording();
}
