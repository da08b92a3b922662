/*
 * Wraps a WaveRecorder with scene-based settings and a guarded start, pause, resume and stop flow.
 * The constructor builds and configures the recorder at once. The recorder's file, chunk,
 * amplitude and time events go to forwarder objects, and its state changes go to
 * RecorderStateForwarder; the callback fields set by the listener methods are shared with them.
 * State changes also keep elapsedSeconds in step. After release() the recorder is null, and start
 * or continue rebuild it, but every callback must be registered again because release clears them.
 */
package app.recording;

import com.galtavo.entity.ann.SceneType;
import com.galtavo.recorder.AudioRecordSource;
import com.galtavo.recorder.NoiseReductionType;
import com.galtavo.recorder.RecorderMode;
import com.galtavo.recorder.RecorderState;
import com.galtavo.recorder.WaveConfigKt;
import com.galtavo.recorder.WaveRecorder;
import com.galtavo.recorder.WaveRecorderStateListener;
import com.galtavo.transaient.ext.Log;
import com.galtavo.transaient.ServiceHub;

import kotlinx.coroutines.flow.Flow;
import kotlin.jvm.functions.Function0;
import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import text.regex.StringUtils2;
import kotlin.jvm.internal.Intrinsics;

public final class RecordController implements RecordControl {
    /**
     * Null after release(); each method null-checks it or recreates it through setupRecorder().
     */
    public WaveRecorder recorder;
    /**
     * The state and callback fields are written by the listener setters below and read by the
     * forwarders wired up in setupRecorder(), so a callback set at any time takes effect on the
     * next event.
     */
    public WaveRecorderStateListener stateListener;
    public Function1<? super Long, Unit> timeCallback;
    public Function1<? super File, Unit> fileCreatedCallback;
    public Function1<? super byte[], Unit> audioChunkCallback;
    public Function1<? super Integer, Unit> amplitudeCallback;
    public final SceneType sceneType;
    public final AudioRecordSource audioSource;
    public final RecorderMode recorderMode;
    public final Function0<File> resultCallback;
    public final Flow<byte[]> audioEffect;
    // -1 while no recording is running
    public long elapsedSeconds;

    public RecordController(SceneType sceneType, AudioRecordSource audioRecordSource, Function0<File> action) {
        // Every controller records in file-fragmentation mode with argument 0L; no constructor
        // parameter changes this.
        RecorderMode.WithFileByFragmentation fragmentation = new RecorderMode.WithFileByFragmentation(0L);
        this.sceneType = sceneType;
        this.audioSource = audioRecordSource;
        this.recorderMode = fragmentation;
        this.resultCallback = action;
        // Always null here, so the recorder is configured with no external PCM frame source.
        this.audioEffect = null;
        this.elapsedSeconds = -1L;
        // Runs in the constructor, so a new controller already has a configured recorder and its
        // forwarders attached.
        setupRecorder();
    }

    public final void setupRecorder() {
        // The noise reduction method and, further down, the silence check are read from the cache
        // only when the recorder is built; later changes to those cached settings apply only after
        // setupRecorder() runs again.
        NoiseReductionType noiseReductionType = WaveConfigKt.toNoiseReductionType(ServiceHub.getCacheInterface().obtainNoiseReductionMethods());
        WaveRecorder waveRecorder = new WaveRecorder();
        this.recorder = waveRecorder;
        waveRecorder.configureWaveSettings(config -> {
            config.setMRecorderMode(this.recorderMode);
            config.setMIAudioSource(this.audioSource);
            config.setCreateFile(this.resultCallback);
            config.setNoiseReductionType(noiseReductionType);
            // AiYyhc and AiWjYyhc record at 24000 Hz, every other scene at 16000 Hz.
            config.setSampleRate(this.sceneType == SceneType.AiYyhc.INSTANCE || this.sceneType == SceneType.AiWjYyhc.INSTANCE ? 24000 : 16000);
            config.setExternalPcmFrames(this.audioEffect);
            return Unit.INSTANCE;
        });
        // Re-reading the field before each setter keeps every call null-checked, though it was
        // assigned just above.
        WaveRecorder waveRecorder2 = this.recorder;
        if (waveRecorder2 != null) {
            // Each forwarder gets this controller and a distinct index (0 to 3), one per recorder
            // event type.
            waveRecorder2.setOnFileCreatedListener(new RecordCallbackForwarder(this, 0));
        }
        WaveRecorder waveRecorder3 = this.recorder;
        if (waveRecorder3 != null) {
            waveRecorder3.setOnStateChangeListener(new RecorderStateForwarder(this));
        }
        WaveRecorder waveRecorder4 = this.recorder;
        if (waveRecorder4 != null) {
            waveRecorder4.setOnAudioChunkCaptured(new RecordCallbackForwarder(this, 1));
        }
        WaveRecorder waveRecorder5 = this.recorder;
        if (waveRecorder5 != null) {
            waveRecorder5.setSilenceDetection(ServiceHub.getCacheInterface().getSilentCheck());
        }
        WaveRecorder waveRecorder6 = this.recorder;
        if (waveRecorder6 != null) {
            waveRecorder6.setOnAmplitudeListener(new RecordCallbackForwarder(this, 2));
        }
        WaveRecorder waveRecorder7 = this.recorder;
        if (waveRecorder7 != null) {
            waveRecorder7.setOnTimeElapsedInMillis(new RecordCallbackForwarder(this, 3));
        }
    }

    /**
     * Stops using the recorder and drops every registered callback; the next start or continue
     * builds a fresh recorder, but the callbacks must be registered again.
     */
    public final void release() {
        Log.d("RecordController", "释放录音资源");
        WaveRecorder waveRecorder = this.recorder;
        if (waveRecorder != null) {
            waveRecorder.release();
        }
        this.recorder = null;
        this.stateListener = null;
        this.timeCallback = null;
        this.fileCreatedCallback = null;
        this.audioChunkCallback = null;
        this.amplitudeCallback = null;
        this.elapsedSeconds = -1L;
    }

    @Override
    public final void continueRecording(String str) {
        // A non-null but blank path, such as "  ", is logged as an error and nothing is recorded.
        Intrinsics.checkNotNullParameter(str, "path");
        if (StringUtils2.isBlank(str)) {
            Log.e("RecordController", "继续录音失败：路径为空");
            return;
        }
        if (this.recorder == null) {
            Log.w("RecordController", "录音器未初始化，重新创建");
            setupRecorder();
        }
        // init() is called on every continue, and it returns false when the recorder is null; a
        // failed init logs an error and recording does not start.
        if (init()) {
            Log.d("RecordController", "继续录音到路径: " + str);
            WaveRecorder waveRecorder = this.recorder;
            if (waveRecorder != null) {
                waveRecorder.startRecording(str);
                return;
            }
            return;
        }
        Log.e("RecordController", "录音器初始化失败");
    }

    @Override
    public final RecorderState getCurrentState() {
        WaveRecorder waveRecorder = this.recorder;
        if (waveRecorder != null) {
            return waveRecorder.getState();
        }
        return null;
    }

    @Override
    public final long getCurrentTime() {
        // Turns seconds into milliseconds: 5 becomes 5000, and the idle value -1 becomes -1000, so
        // callers get a negative time while no recording runs.
        return this.elapsedSeconds * 1000;
    }

    @Override
    public final boolean init() {
        WaveRecorder waveRecorder = this.recorder;
        if (waveRecorder != null) {
            return waveRecorder.init();
        }
        return false;
    }

    @Override
    public final void onAmplitudeListener(Function1<? super Integer, Unit> function1) {
        this.amplitudeCallback = function1;
    }

    @Override
    public final void onAudioChunkCaptured(Function1<? super byte[], Unit> function1) {
        this.audioChunkCallback = function1;
    }

    @Override
    public final void onFileCreatedListener(Function1<? super File, Unit> function1) {
        this.fileCreatedCallback = function1;
    }

    @Override
    public final void onStateChangeListener(WaveRecorderStateListener waveRecorderStateListener) {
        this.stateListener = waveRecorderStateListener;
    }

    @Override
    public final void onTimeElapsedInMillis(Function1<? super Long, Unit> function1) {
        this.timeCallback = function1;
    }

    /**
     * Pauses only from RECORDING and returns true only then; from any other state, or with no
     * recorder, it changes nothing and returns false.
     */
    @Override
    public final boolean pauseRecording() {
        WaveRecorder waveRecorder = this.recorder;
        if (waveRecorder == null) {
            return false;
        }
        boolean z = false;
        if (Intrinsics.areEqual(waveRecorder.getState(), RecorderState.RECORDING.INSTANCE)) {
            waveRecorder.pauseRecording();
            z = true;
        }
        if (z) {
            Log.d("RecordController", "录音已暂停");
        }
        return z;
    }

    /**
     * Mirror of pauseRecording: acts only from PAUSE and returns whether the recorder was resumed.
     */
    @Override
    public final boolean resumeRecording() {
        WaveRecorder waveRecorder = this.recorder;
        if (waveRecorder == null) {
            return false;
        }
        boolean z = false;
        if (Intrinsics.areEqual(waveRecorder.getState(), RecorderState.PAUSE.INSTANCE)) {
            waveRecorder.resumeRecording();
            z = true;
        }
        if (z) {
            Log.d("RecordController", "录音已恢复");
        }
        return z;
    }

    /**
     * Order matters: an active recording is left alone, a paused one is resumed instead of
     * restarted, and only otherwise is a missing recorder rebuilt and a new recording started with
     * an empty path.
     */
    @Override
    public final void startRecording() {
        WaveRecorder waveRecorder = this.recorder;
        if (Intrinsics.areEqual(waveRecorder != null ? waveRecorder.getState() : null, RecorderState.RECORDING.INSTANCE)) {
            Log.w("RecordController", "录音已在进行中");
            return;
        }
        WaveRecorder waveRecorder2 = this.recorder;
        if (Intrinsics.areEqual(waveRecorder2 != null ? waveRecorder2.getState() : null, RecorderState.PAUSE.INSTANCE)) {
            resumeRecording();
            return;
        }
        if (this.recorder == null) {
            Log.w("RecordController", "录音器未初始化，重新创建");
            setupRecorder();
        }
        WaveRecorder waveRecorder3 = this.recorder;
        if (waveRecorder3 != null) {
            waveRecorder3.startRecording("");
        }
    }

    /**
     * A null state (no recorder) or STOP skips the stop call; otherwise the recorder is stopped
     * and the elapsed counter goes back to -1, which the state forwarder also does when the STOP
     * event arrives.
     */
    @Override
    public final void stopRecording() {
        RecorderState recorderState;
        WaveRecorder waveRecorder = this.recorder;
        if (waveRecorder != null) {
            recorderState = waveRecorder.getState();
        } else {
            recorderState = null;
        }
        Log.d("RecordController", "停止录音，当前状态: " + recorderState);
        if (!Intrinsics.areEqual(recorderState, RecorderState.STOP.INSTANCE) && recorderState != null) {
            WaveRecorder waveRecorder2 = this.recorder;
            if (waveRecorder2 != null) {
                waveRecorder2.stopRecording();
            }
            this.elapsedSeconds = -1L;
        }
    }
}
