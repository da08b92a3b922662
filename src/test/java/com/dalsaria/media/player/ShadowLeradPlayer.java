package com.dalsaria.media.player;

import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Stand-in for the native side of LeradPlayer (its leradmedia library, an FFmpeg player that cannot load
 * on the JVM), registered for every test and the start in robolectric.properties. It opens the file, the
 * file:// or http(s) address or the android_asset path it is given, decodes it to 16-bit PCM through the
 * JVM's sound API (WAV, AIFF, AU; MP3 through the served mp3spi) or takes the PCM that a memory player
 * is sent, and plays it on the main looper's clock: it reports the states and errors to the player's own
 * Java callbacks, its duration and position, and writes the PCM as it plays through the player's own
 * AudioTrack path. It draws no video.
 */
@Implements(LeradPlayer.class)
public class ShadowLeradPlayer {
    private static final long TICK_MS = 100;

    @RealObject private LeradPlayer real;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private volatile int state = LeradPlayer.PLAYER_STATE_IDLE;
    private int outputType;
    private AssetManager assets;
    private AudioFormat format;
    private byte[] pcm = new byte[0];
    private boolean ended;
    private long breakPoint;
    private long position;
    private long written;
    private long playingSince;
    private int rate = 100;
    private int sampleRate = 16000;
    private int channels = 1;

    @Implementation
    protected static void __staticInitializer__() {
        // the native library is not loaded
    }

    @Implementation
    protected long nativeInit(int playType, int demuxType, int decodeType, int audioDecodeType, int audioOutputType) {
        outputType = audioOutputType;
        return System.identityHashCode(this);
    }

    @Implementation
    protected void nativeSetAssetManager(long playerId, AssetManager assetManager) {
        assets = assetManager;
    }

    /** The options that the player's callers set: the start position, and a memory player's PCM format. */
    @Implementation
    protected void nativeSetOption(long playerId, String section, String key, int value) {
        switch (section) {
            case "lerad_breakPoint": breakPoint = Long.parseLong(key); break;
            case "sample_rate": sampleRate = Integer.parseInt(key); break;
            case "channels": channels = Integer.parseInt(key); break;
            default: break;
        }
    }

    @Implementation
    protected void nativeOpen(long playerId, String url, int audioTrackIndex, int videoTrackIndex, int subtitleTrackIndex) {
        setState(LeradPlayer.PLAYER_STATE_OPENING);
        try {
            synchronized (this) {
                ended = url != null && !url.isEmpty();
                pcm = ended ? decode(read(url)) : new byte[0];
                if (format != null) {
                    sampleRate = (int) format.getSampleRate();
                    channels = format.getChannels();
                }
                position = Math.min(breakPoint, duration());
                written = position;
            }
        } catch (Exception e) {
            setState(LeradPlayer.PLAYER_STATE_IDLE);
            reflector(Native.class, real).onError(LeradPlayer.ERROR_OPEN_FAILED, 0);
            return;
        }
        if (outputType != LeradPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_OPENSL.ordinal()) {
            reflector(Native.class, real).initAudioTrack(sampleRate, android.media.AudioFormat.ENCODING_PCM_16BIT, channels, outputType);
        }
        setState(LeradPlayer.PLAYER_STATE_READY);
        reflector(Native.class, real).openSuccess(LeradPlayer.MEDIA_TYPE_AUDIO);
    }

    /** A memory player's PCM, which it plays as it comes; end() marks its last piece. */
    @Implementation
    protected synchronized void nativeSendData(long playerId, byte[] data, int size) {
        byte[] more = new byte[pcm.length + size];
        System.arraycopy(pcm, 0, more, 0, pcm.length);
        System.arraycopy(data, 0, more, pcm.length, size);
        pcm = more;
    }

    @Implementation
    protected void nativeEnd(long playerId) {
        ended = true;
    }

    @Implementation
    protected void nativePlay(long playerId) {
        if (state == LeradPlayer.PLAYER_STATE_READY || state == LeradPlayer.PLAYER_STATE_PAUSED) {
            play();
        }
    }

    @Implementation
    protected void nativePause(long playerId, boolean pause) {
        if (pause && state == LeradPlayer.PLAYER_STATE_PLAYING) {
            position = currentPosition();
            clock.removeCallbacks(tick);
            setState(LeradPlayer.PLAYER_STATE_PAUSED);
        } else if (!pause && state == LeradPlayer.PLAYER_STATE_PAUSED) {
            play();
        }
    }

    /** A seek keeps playing or paused as it was; one after the end waits paused at its place. */
    @Implementation
    protected void nativeSeek(long playerId, long timeMillis) {
        int before = state == LeradPlayer.PLAYER_STATE_COMPETE ? LeradPlayer.PLAYER_STATE_PAUSED : state;
        if (before < LeradPlayer.PLAYER_STATE_READY || before > LeradPlayer.PLAYER_STATE_PAUSED) {
            return;
        }
        clock.removeCallbacks(tick);
        setState(LeradPlayer.PLAYER_STATE_SEEKING);
        synchronized (this) {
            position = Math.max(0, Math.min(timeMillis, duration()));
            written = position;
        }
        if (before == LeradPlayer.PLAYER_STATE_PLAYING) {
            play();
        } else {
            setState(before);
        }
    }

    @Implementation
    protected void nativeClose(long playerId) {
        clock.removeCallbacks(tick);
        setState(LeradPlayer.PLAYER_STATE_CLOSED);
    }

    @Implementation
    protected void nativeAbortRequest(long playerId) {
        clock.removeCallbacks(tick);
    }

    @Implementation
    protected void nativeRelease(long playerId) {
        clock.removeCallbacks(tick);
        state = LeradPlayer.PLAYER_STATE_IDLE;
    }

    @Implementation
    protected int nativeGetPlayerState(long playerId) {
        return state;
    }

    @Implementation
    protected long nativeGetTotalTimeMillis(long playerId) {
        return duration();
    }

    @Implementation
    protected long nativeGetCurrentTimeMillis(long playerId) {
        return currentPosition();
    }

    @Implementation
    protected void nativeSetRate(long playerId, int rate) {
        position = currentPosition();
        playingSince = SystemClock.uptimeMillis();
        this.rate = rate;
    }

    @Implementation
    protected int nativeGetRate(long playerId) {
        return rate;
    }

    @Implementation
    protected int nativeGetAudioSampleRate(long playerId) {
        return sampleRate;
    }

    @Implementation
    protected int nativeGetAudioChannels(long playerId) {
        return channels;
    }

    @Implementation
    protected int nativeGetAudioTrackCount(long playerId) {
        return pcm.length > 0 ? 1 : 0;
    }

    private byte[] read(String url) throws Exception {
        int asset = url.indexOf("android_asset/");
        try (InputStream in = asset >= 0 && assets != null ? assets.open(url.substring(asset + "android_asset/".length()))
                : url.startsWith("http://") || url.startsWith("https://") ? new URL(url).openStream()
                : new FileInputStream(url.startsWith("file://") ? new File(new URL(url).toURI()) : new File(url))) {
            return in.readAllBytes();
        }
    }

    private byte[] decode(byte[] bytes) throws Exception {
        AudioInputStream in = AudioSystem.getAudioInputStream(new ByteArrayInputStream(bytes));
        AudioFormat source = in.getFormat();
        AudioFormat target = new AudioFormat(source.getSampleRate(), 16, source.getChannels(), true, false);
        if (!source.matches(target)) in = AudioSystem.getAudioInputStream(target, in);
        format = target;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private void setState(int next) {
        int old = state;
        state = next;
        reflector(Native.class, real).onStateChanged(next, old);
    }

    private void play() {
        playingSince = SystemClock.uptimeMillis();
        setState(LeradPlayer.PLAYER_STATE_PLAYING);
        clock.postDelayed(tick, TICK_MS);
    }

    private synchronized long duration() {
        return pcm.length * 1000L / (2L * channels * sampleRate);
    }

    private long currentPosition() {
        if (state != LeradPlayer.PLAYER_STATE_PLAYING) return position;
        return Math.min(duration(), position + (SystemClock.uptimeMillis() - playingSince) * rate / 100);
    }

    /** Writes the PCM played since the last tick through the player's own audio path; at the end, completes. */
    private void tick() {
        long now = currentPosition();
        byte[] piece;
        boolean complete;
        synchronized (this) {
            int frame = 2 * channels;
            int from = (int) (written * sampleRate / 1000) * frame;
            int to = (int) (now * sampleRate / 1000) * frame;
            piece = new byte[Math.max(0, Math.min(to, pcm.length) - from)];
            System.arraycopy(pcm, from, piece, 0, piece.length);
            written = now;
            complete = ended && now >= duration();
        }
        try {
            if (piece.length > 0) reflector(Native.class, real).writeAudioData(piece, piece.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (complete) {
            position = now;
            setState(LeradPlayer.PLAYER_STATE_COMPETE);
        } else {
            clock.postDelayed(tick, TICK_MS);
        }
    }

    /** The Java methods that the native side calls back. */
    @ForType(LeradPlayer.class)
    interface Native {
        void openSuccess(int playerState);

        void onStateChanged(int playerState, int oldState);

        void onError(int error, int extra);

        void initAudioTrack(int sampleRate, int audioFormat, int channel, int audioOutputType);

        int writeAudioData(byte[] data, int size) throws java.io.IOException;
    }
}
