/*
 * Plays audio data through an AudioTrack, handing each incoming chunk to a single-thread executor
 * so chunks are handled one at a time, in arrival order. reset rebuilds the track and reports 2 to
 * the listener, and start plays the track and launches a state thread. stop releases the track
 * under the object lock and interrupts that thread, and release also shuts the executor down.
 */
package app.player;

import android.media.AudioTrack;

import com.dalsaria.media.player.LeradPlayer;
import com.dalsaria.media.utils.DeviceUtil;

import app.task.ThreadFactoryImpl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class PcmPlayer extends BasePlayer {
    /**
     * reset clears this to 0.
     */
    public final AtomicLong position = new AtomicLong(0L);
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactoryImpl(this));
    public AudioTrack audioTrack;
    public int audioFormat;
    public int channelCount;
    /**
     * onDestroy sets this flag and reset clears it.
     */
    public volatile boolean stopped;
    public volatile Thread stateThread;

    @Override
    public final void onDestroy() {
        stopped = true;
    }

    @Override
    public final void onAudioData(byte[] audioData, int length) {
        executor.execute(new androidx.activity.d_2(length, 3, this, audioData));
    }

    @Override
    public final void reset() {
        stopped = false;
        position.set(0L);
        synchronized (this) {
            // The old track is released under the same lock that stop uses, and both null the
            // field, so one track is never released twice.
            if (audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }
        }
        audioTrack = DeviceUtil.createAudioTrack(16000, 1, 2, LeradPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_AUDIOTRACK.ordinal());
        // Channel count and format are read back from the created track, not taken from the
        // creation arguments.
        channelCount = audioTrack.getChannelCount();
        audioFormat = audioTrack.getAudioFormat();
        if (stateThread != null && stateThread.isAlive()) {
            stateThread.interrupt();
        }
        if (listener != null) {
            listener.onProgress(2);
        }
    }

    @Override
    public final void release() {
        stop();
        ExecutorService executorService = executor;
        if (!(executorService == null || executorService.isShutdown())) {
            // shutdownNow interrupts running work and drops queued chunks. Any onAudioData call
            // after this is rejected by the executor.
            executorService.shutdownNow();
        }
    }

    @Override
    public final void start() {
        if (audioTrack != null) {
            audioTrack.play();
        }
        stateThread = new Thread(new androidx.activity.c(this, 18), "LeradPCMPlayer-StateThread");
        stateThread.start();
    }

    @Override
    public final void stop() {
        synchronized (this) {
            if (audioTrack != null) {
                try {
                    // 3 is AudioTrack.PLAYSTATE_PLAYING, so a paused or stopped track is released
                    // without calling stop.
                    if (audioTrack.getPlayState() == 3) {
                        audioTrack.stop();
                    }
                    audioTrack.release();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // The field is cleared even if stop or release threw, so later calls do not reuse
                // the failed track.
                audioTrack = null;
            }
        }
        if (stateThread != null && stateThread.isAlive()) {
            stateThread.interrupt();
            stateThread = null;
        }
    }
}
