/*
 * Wraps a native media player whose handle, returned by nativeInit, is passed to almost every
 * native call, so most public methods are thin forwarders keyed by playerId. Opening and seeking
 * run as tasks on a cached thread pool. Events such as open success, errors, state changes,
 * subtitles and the first rendered frame are posted as messages to a main-looper handler, which
 * fans them out to the registered listeners. The class also owns a MediaCodec video decoder and an
 * AudioTrack, each guarded by its own lock, with private methods that configure, feed, drain,
 * flush, write to and measure them. release clears pending messages, shuts down the pool, drops
 * all listeners and zeroes playerId, so calls made after it reach native code with a handle of 0.
 */
package com.dalsaria.media.player;

import android.content.res.AssetManager;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.dalsaria.media.player.subtitle.SubtitleData;
import com.dalsaria.media.utils.DeviceUtil;
import com.dalsaria.media.utils.MediaCodecUtils;
import com.dalsaria.media.utils.NativeLibLoader;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Java state here covers only the MediaCodec decoder, the AudioTrack, listener lists, the executor
 * and a few flags; everything else lives behind playerId in native code.
 */
public class LeradPlayer {
    private static final String TAG = "LeradPlayer";
    //常量定义
    public static final int ERROR_UNKNOW = -1;
    /**
     * Error codes carried in the error argument of PlayerListener.onError;
     * ERROR_PASS_THROUGH_FAILED is the only one this class's Java code raises itself, from
     * initAudioTrack.
     */
    public static final int ERROR_OPEN_FAILED = -1001;
    public static final int ERROR_SEEK_FAILED = -1002;
    public static final int ERROR_AUDIO_DECODE = -1003;
    public static final int ERROR_VIDEO_DECODE = -1004;
    public static final int ERROR_OPEN_AUDIO_FILTER = -1005;
    public static final int ERROR_OPEN_VIDEO_FILTER = -1006;
    public static final int ERROR_BUFFER_EMPTY = -1007;
    public static final int ERROR_PASS_THROUGH_FAILED = -1008;

    /**
     * Values for the extra argument that accompany ERROR_PASS_THROUGH_FAILED; initAudioTrack sends
     * the AudioTrack variant when a passthrough track fails to reach STATE_INITIALIZED.
     */
    public static final int ERROR_EXTRA_PASS_THROUGH_NOT_SUPPORT_FAILED = 0;
    public static final int ERROR_EXTRA_PASS_THROUGH_AUDIO_TRACK_FAILED = 1;

    // open 成功了
    private static final int MSG_OPEN_SUCCESS = 1;
    // 错误
    private static final int MSG_ERROR = 2;
    // seek TO指定的时间
    private static final int MSG_SEEK = 3;
    // 状态改变
    private static final int MSG_STATE_CHANGED = 4;
    // 字幕回调
    private static final int MSG_SUBTITLE = 5;
    // 渲染第一帧
    private static final int MSG_FIRST_RENDER = 6;

    public static final int MEDIA_TYPE_AUDIO_VIDEO = 1000;    //音视频类型
    public static final int MEDIA_TYPE_AUDIO = 1001;    //音频
    public static final int MEDIA_TYPE_VIDEO = 1002;    //视频

    // 播放器状态
    public static final int PLAYER_STATE_IDLE = 0;         // 空闲状态
    /**
     * States come from nativeGetPlayerState and onStateChanged; pause, seek, setSoundChannel and
     * the track setters compare against OPENING and SEEKING to ignore calls, and
     * handleOnStateChanged compares against COMPETE to implement looping.
     */
    public static final int PLAYER_STATE_OPENING = 1;      // 开始播放，打开流文件
    public static final int PLAYER_STATE_READY = 2;        // 准备完毕
    public static final int PLAYER_STATE_PLAYING = 3;      // 正在播放中
    public static final int PLAYER_STATE_PAUSED = 4;       // 暂停状态
    public static final int PLAYER_STATE_SEEKING = 5;      // seek 状态
    public static final int PLAYER_STATE_COMPETE = 6;       // 播放完毕
    public static final int PLAYER_STATE_CLOSED = 7;       // 关闭状态
    public static final int PLAYER_STATE_BUFFERING = 8;    // buffering

    //播放类型
    public enum PlayType {
        /**
         * The ordinal of this enum is passed to nativeInit, so reordering the constants changes
         * what native code receives.
         */
        PLAY_TYPE_AUDIO_VIDEO, //音视频模式
        PLAY_TYPE_AUDIO, //仅音频模式
        PLAY_TYPE_VIDEO //仅视频模式
    }

    /**
     * Passed to nativeInit by ordinal, so the constant order is part of the native contract.
     */
    public enum DemuxType {
        DEMUX_TYPE_NORMAL,
        DEMUX_TYPE_BLURAY,
    }

    /**
     * Passed to nativeInit by ordinal; the constant order must match what native code expects.
     */
    public enum DecodeType {
        DECODE_TYPE_HARDWARE, //硬解 mediacodec java层解码
        DECODE_TYPE_SOFTWARE, //软解 ffmpeg c层解码
        DECODE_TYPE_HARDWARE_FFMPEG, // 硬解ffmepeg c层解码
        DECODE_TYPE_AUDIO_HARDWARE, // 音频硬解 video软解
    }

    /**
     * Passed to nativeInit by ordinal, and initAudioTrack compares its int argument with
     * AUDIO_OUTPUT_TYPE_PASSTHROUGH.ordinal() to decide whether a failed track is reported.
     */
    public enum AudioOutputType {
        AUDIO_OUTPUT_TYPE_OPENSL, //OPENSL音频输出
        AUDIO_OUTPUT_TYPE_AUDIOTRACK, //AUDIOTRACK输出
        AUDIO_OUTPUT_TYPE_PASSTHROUGH,   // 透传
    }

    /**
     * Passed to nativeInit by ordinal; the four-argument constructors fix it to
     * DECODE_TYPE_SOFTWARE.
     */
    public enum AudioDecodeType {
        DECODE_TYPE_HARDWARE, //硬解 mediacodec java层解码
        DECODE_TYPE_SOFTWARE, //软解 ffmpeg c层解码
    }

    /**
     * Forwarded by ordinal through nativeSetSyncType, so constant order matters.
     */
    public enum SyncType {
        SYNC_TYPE_DROP_FRAME_NONE, // 丢音频不丢帧
        SYNC_TYPE_DROP_FRAME_DECODE,  // 丢弃解码前数据包 (注意：如果数据流有残缺 可能导致出现错误的画面)
        SYNC_TYPE_DROP_FRAME_RENDER, // 丢弃渲染前帧
        SYNC_TYPE_DROP_FRAME_DECODE_RENDER, // 丢弃解码前渲染前
        SYNC_TYPE_NONE, // 不做同步处理
    }

    static {
        // Runs once when the class is initialised, so the native library is loaded before the
        // first nativeInit call in any constructor.
        NativeLibLoader.loadLibrary(NativeLibLoader.NativeLib.MEDIA);
    }

    /**
     * Bound to the main looper so every listener callback it dispatches runs on the main thread,
     * whatever thread posted the event. The player is held weakly so a queued message does not
     * keep it reachable; if it has been collected the message is dropped.
     */
    public static class LeradPlayerHandler extends Handler {
        private WeakReference<LeradPlayer> leradPlayerWeakReference;

        private LeradPlayerHandler(LeradPlayer leradPlayer) {
            super(Looper.getMainLooper());
            this.leradPlayerWeakReference = new WeakReference<>(leradPlayer);
        }

        /**
         * msg.obj is unboxed according to msg.what: an Integer for open success, a Long for seek
         * and a SubtitleData for subtitles, while errors and state changes travel in arg1 and
         * arg2. Any exception thrown by a handler method or listener is caught and printed, so one
         * failing listener does not stop later messages.
         */
        @Override
        public void handleMessage(Message msg) {
            try {
                if (leradPlayerWeakReference == null) {
                    return;
                }

                LeradPlayer leradPlayer = leradPlayerWeakReference.get();
                if (leradPlayer == null) {
                    return;
                }

                switch (msg.what) {
                    case MSG_OPEN_SUCCESS:
                        leradPlayer.handleOpenSuccess((Integer) msg.obj);
                        break;
                    case MSG_ERROR:
                        leradPlayer.handleOnError(msg.arg1, msg.arg2);
                        break;
                    case MSG_SEEK:
                        leradPlayer.handleSeek((Long) msg.obj);
                        break;

                    case MSG_STATE_CHANGED:
                        leradPlayer.handleOnStateChanged(msg.arg1, msg.arg2);
                        break;
                    case MSG_SUBTITLE:
                        leradPlayer.handleOnSubtitleData((SubtitleData) msg.obj);
                        break;
                    case MSG_FIRST_RENDER:
                        leradPlayer.handleFirstRender();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 声道类型
    public enum SoundChannel {
        /**
         * The ordinal is forwarded to nativeSetSoundChannel; setAudioTrackSoundChannel reads 0 as
         * both channels, 1 as left only and any other value as right only.
         */
        CH_STEREO, //立体声
        CH_LEFT, //左声道
        CH_RIGHT, //右声道
        CH_2POINT1,
        CH_3POINT1,
        CH_4POINT1,
        CH_5POINT1,
        CH_6POINT1,
        CH_7POINT1,
    }

    /**
     * Methods are called on the main thread through the handler, except onDecodeNextStream and
     * onWriteAudioData, which are invoked directly on whichever thread runs the private method
     * that calls them.
     */
    public interface PlayerListener {
        //播放器状态回调
        void onStateChanged(int playerState, int oldState);

        //播放错误回调
        void onError(int error, int extra);

        //打开文件成功回调
        void openSuccess(int playerState);

        /**
         * The private onDecodeNextStream passes its videoCodecName argument here, synchronously on
         * the calling thread.
         */
        void onDecodeNextStream(String url);

        /**
         * writeAudioData calls this before every AudioTrack write, while holding audioTrackLock,
         * with the same array that is then written; audioTrackEncodeFormat is 16 when the track
         * uses ENCODING_PCM_16BIT and 8 for any other encoding. An IOException from a listener
         * propagates out of writeAudioData before the write happens.
         */
        void onWriteAudioData(int bits,
                              int audioEncodeFormat,
                              int channels,
                              int audioTrackEncodeFormat,
                              int audioTrackSampleRate,
                              int audioTrackChannels,
                              byte[] data) throws IOException;

        /**
         * Fired through MSG_FIRST_RENDER at most once per open, when render first releases a
         * decoded buffer for display.
         */
        void onFirstFrameRender();
    }

    /**
     * Called on the main thread from handleOnSubtitleData with the SubtitleData built in
     * onSubtitleData.
     */
    public interface SubtitleListener {
        //字幕回调
        void onSubtitleData(SubtitleData subtitleData);
    }

    /**
     * Queried by fetchNextPlayUrl, which returns null when no listener has been set.
     */
    public interface NextPlayerUrlListener {
        String getNextUrl();
    }

    //播放器id
    private long playerId;
    //状态监听
    private List<PlayerListener> playerListenerList;
    /**
     * A plain ArrayList, unlike the copy-on-write player list, so adding or removing subtitle
     * listeners from inside onSubtitleData during dispatch throws ConcurrentModificationException,
     * which the handler catches and prints.
     */
    private List<SubtitleListener> subtitleListenerList;
    private NextPlayerUrlListener nextPlayerUrlListener;
    //Audio信息
    private AudioTrack audioTrack;
    /**
     * Audio frames handed to the AudioTrack since it started or was last flushed by
     * audioTrackPause; getAudioLatency subtracts the playback head position from it to estimate
     * how much audio is still buffered.
     */
    private long writeSampleCount = 0;
    //audiotrack+mediacodec的 truehd编码
    private int sampleCountTrueHd = 0;
    /**
     * Guards audioTrack, writeSampleCount and sampleCountTrueHd between the thread that writes
     * audio and the control calls that pause, set volume or release.
     */
    private final Object audioTrackLock = new Object();
    //mediacodec信息
    private MediaCodec mediaCodec;
    /**
     * Reused by every dequeueOutputBuffer call in render, which then reads presentationTimeUs and
     * flags from it.
     */
    private MediaCodec.BufferInfo info;
    /**
     * Format built by initMediaCodec for the current decoder; cleared by releaseMediaCodec.
     */
    private MediaFormat mediaFormat;
    /**
     * Every MediaCodec call in this class is made while holding this lock, so a surface swap,
     * flush or release cannot overlap a dequeue in sendPacket or render.
     */
    private final Object mediaCodecLock = new Object();
    //播放URL
    private String url;
    /**
     * Runs OpenTask and SeekTask off the calling thread; release shuts it down and sets it to
     * null, after which open and handleSeek do nothing.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();
    //播放类型
    private PlayType playType;
    /**
     * When true, a COMPETE state change is turned into seek(0) instead of being reported to
     * listeners.
     */
    private boolean looping;
    /**
     * Reset by open and set by render on the first displayed buffer, which limits MSG_FIRST_RENDER
     * to one per open.
     */
    private boolean firstRender = false;
    /**
     * When true, setSurface moves a running decoder to the new surface with setOutputSurface; the
     * same value is mirrored to native code by setDynamicExchangeSurface.
     */
    private boolean dynamicChangeSurface = true;
    /**
     * Set after sendPacket queues input or render releases an output buffer, and cleared by
     * flushMediaCodec and releaseMediaCodec; flushMediaCodec only flushes while it is true, so two
     * flushes with no decoder activity in between flush once.
     */
    private boolean mediaCodecCanFlush = false;

    private FileOutputStream fileOutputStream;
    /**
     * Last non-null surface given to setSurface; initMediaCodec configures each new decoder with
     * it and release sets it back to null.
     */
    private Surface surface;

    /**
     * Created during construction and tied to the main looper, so events posted from any thread
     * are handled on the main thread.
     */
    private final Handler handler = new LeradPlayerHandler(this);
    /**
     * A single instance reused for every seek: handleSeek overwrites its time before each submit,
     * so a submitted run that has not started yet seeks to the newest time.
     */
    private SeekTask seekTask = new SeekTask();


    /**
     * 默认构造函数
     *
     * @param playType        播放类型
     * @param demuxType       播放解析类型
     * @param decodeType      播放解码类型
     * @param audioOutputType 播放渲染类型
     */
    public LeradPlayer(PlayType playType,
                       DemuxType demuxType,
                       DecodeType decodeType,
                       AudioDecodeType audioDecodeType,
                       AudioOutputType audioOutputType) {

        // The returned handle identifies this player in every later native call; each enum is
        // reduced to its ordinal for the native side.
        playerId = nativeInit(playType.ordinal(), demuxType.ordinal(), decodeType.ordinal(),
                audioDecodeType.ordinal(), audioOutputType.ordinal());
        this.playType = playType;
    }

    /**
     * 默认构造函数
     *
     * @param playType        播放类型
     * @param demuxType       播放解析类型
     * @param decodeType      播放解码类型
     * @param audioOutputType 播放渲染类型
     */
    public LeradPlayer(PlayType playType,
                       DemuxType demuxType,
                       DecodeType decodeType,
                       AudioOutputType audioOutputType) {
        // Audio decoding defaults to software here, so every shorter constructor also gets
        // software audio decode.
        this(playType, demuxType, decodeType, AudioDecodeType.DECODE_TYPE_SOFTWARE, audioOutputType);
    }

    /**
     * Each of these shorter constructors replaces one setting and takes the rest from the
     * defaults: audio-video play type, normal demux, hardware video decode and OpenSL output, all
     * routed through the four-argument constructor.
     */
    public LeradPlayer(PlayType playType) {
        this(playType, DemuxType.DEMUX_TYPE_NORMAL, DecodeType.DECODE_TYPE_HARDWARE, AudioOutputType.AUDIO_OUTPUT_TYPE_OPENSL);
    }

    public LeradPlayer(DemuxType demuxType) {
        this(PlayType.PLAY_TYPE_AUDIO_VIDEO, demuxType, DecodeType.DECODE_TYPE_HARDWARE, AudioOutputType.AUDIO_OUTPUT_TYPE_OPENSL);
    }

    public LeradPlayer(DecodeType decodeType) {
        this(PlayType.PLAY_TYPE_AUDIO_VIDEO, DemuxType.DEMUX_TYPE_NORMAL, decodeType, AudioOutputType.AUDIO_OUTPUT_TYPE_OPENSL);
    }

    public LeradPlayer(AudioOutputType audioOutputType) {
        this(PlayType.PLAY_TYPE_AUDIO_VIDEO, DemuxType.DEMUX_TYPE_NORMAL, DecodeType.DECODE_TYPE_HARDWARE, audioOutputType);
    }

    public LeradPlayer() {
        this(PlayType.PLAY_TYPE_AUDIO_VIDEO, DemuxType.DEMUX_TYPE_NORMAL, DecodeType.DECODE_TYPE_HARDWARE, AudioOutputType.AUDIO_OUTPUT_TYPE_OPENSL);
    }

    public void open(String url) {
        // Passes -1 for all three track indices and leaves their interpretation to nativeOpen.
        this.open(url, -1, -1, -1);
    }

    //打开播放器地址
    public void open(String url, int audioTrackIndex, int videoTrackIndex, int subtitleTrackIndex) {
        // Pending messages from the previous stream, including queued seeks, are removed before
        // the new open is submitted, so they no longer reach listeners.
        handler.removeCallbacksAndMessages(null);

        // After release the executor is null and nothing happens: url is not stored and
        // firstRender is not reset.
        if (executorService != null) {
            this.url = url;
            // Clearing the flag lets render post MSG_FIRST_RENDER again for the stream being
            // opened.
            firstRender = false;
            executorService.submit(new OpenTask(url, audioTrackIndex, videoTrackIndex, subtitleTrackIndex));
        }
    }

    //设置播放的画面
    public void setSurface(Surface lSurface) {
        // A null surface is ignored and the previously set surface stays in use.
        if (lSurface == null) {
            return;
        }

        surface = lSurface;

        // useDynamicExchangeSurface becomes true only when setOutputSurface throws; dynamic
        // exchange is then switched off in Java and native while the surface is handed to
        // nativeSetSurface, and the previous setting is restored afterwards. Example: flag true
        // and setOutputSurface fails, so native sees false during nativeSetSurface and true again
        // after it.
        boolean useDynamicExchangeSurface = false;
        boolean currentUseExchangeSurface = dynamicChangeSurface;
        try {
            if (dynamicChangeSurface) {
                synchronized (mediaCodecLock) {
                    if (mediaCodec != null) {
                        mediaCodec.setOutputSurface(surface);
                    }
                }
            }
        } catch (Exception e) {
            useDynamicExchangeSurface = true;
            setDynamicExchangeSurface(false);
            Log.e(TAG, "setOutputSurface exception: " +e.getMessage());
            e.printStackTrace();

        }
        nativeSetSurface(playerId, lSurface);
        if (useDynamicExchangeSurface) {
            setDynamicExchangeSurface(currentUseExchangeSurface);
        }

    }

    //播放器暂停和恢复
    public void pause(boolean isPause) {
        // Pause and resume are ignored while opening or seeking; the state is read from native
        // code twice, so it may change between the two checks.
        if (getPlayerState() == LeradPlayer.PLAYER_STATE_OPENING || getPlayerState() == PLAYER_STATE_SEEKING) {
            return;
        }

        nativePause(playerId, isPause);
    }

    //视频输出缩放和旋转
    public void rotate(int rotate) {
        nativeRotate(playerId, rotate);
    }

    //关闭播放器
    public void close() {
        // Pending messages are removed before native close so queued callbacks from the closing
        // stream do not reach listeners afterwards.
        handler.removeCallbacksAndMessages(null);
        nativeClose(playerId);
    }

    //设置音量
    public void setVolume(int volume) {
        nativeSetVolume(playerId, volume);
    }

    public void setSyncType(SyncType syncType) {
        nativeSetSyncType(playerId, syncType.ordinal());
    }

    public void setDynamicExchangeSurface(boolean dynamicChangeSurface) {
        long localPlayerId = playerId;
        // The Java flag is updated before the native call so setSurface reads the same value
        // native code is given.
        this.dynamicChangeSurface = dynamicChangeSurface;
        nativeSetDynamicExchangeSurface(localPlayerId, dynamicChangeSurface);
    }

    public void surfaceChanged(int width, int height) {
        nativeSurfaceChanged(playerId, width, height);
    }

    public void setOpenTimeout(long time) {
        nativeSetOpenTimeout(playerId, time);
    }

    public void setReadTimeout(long time) {
        nativeSetReadTimeout(playerId, time);
    }

    public void setSeekTimeout(long time) {
        nativeSetSeekTimeout(playerId, time);
    }

    public void setBufferSize(int bufferSize) {
        nativeSetBufferSize(playerId, bufferSize);
    }

    public void setBufferMaxSizeInByte(int size) {
        nativeSetBufferMaxSizeInByte(playerId, size);
    }

    public void setRate(float rate) {
        // The rate travels as a truncated integer percentage: 1.5 becomes 150 and 0.999 becomes
        // 99, so getRate returns 0.99 in the second case.
        nativeSetRate(playerId, (int) (rate * 100));
    }

    public void setVideoFilter(String filter) {
        nativeSetVideoFilter(playerId, filter);
    }

    public void setAudioFilter(String filter) {
        nativeSetAudioFilter(playerId, filter);
    }

    public void closeVideoFilter() {
        nativeCloseVideoFilter(playerId);
    }

    public void closeAudioFilter() {
        nativeCloseAudioFilter(playerId);
    }

    public void setAssetManager(AssetManager assetManager) {
        nativeSetAssetManager(playerId, assetManager);
    }

    public void setSubtitleDelay(long time) {
        nativeSetSubtitleDelay(playerId, time);
    }

    public void setVideoDelay(long time) {
        nativeSetVideoDelay(playerId, time);
    }

    public void setASSSubtitleFontPath(String fontPath) {
        // A null or empty path is ignored and the native font path is left unchanged.
        if (TextUtils.isEmpty(fontPath)) {
            return;
        }

        nativeSetFontPath(playerId, fontPath);
    }

    public void setOption(String section, String key, int value) {
        nativeSetOption(playerId, section, key, value);
    }

    public void clearOption() {
        nativeClearOption(playerId);
    }

    // 设置声道左声道或者右声道
    public void setSoundChannel(final SoundChannel soundChannel) {
        // Ignored while opening or seeking, the same guard used for audio and subtitle track
        // selection.
        if (getPlayerState() != LeradPlayer.PLAYER_STATE_OPENING
                && getPlayerState() != PLAYER_STATE_SEEKING) {
            nativeSetSoundChannel(playerId, soundChannel.ordinal());
        }
    }

    public void enableSmoothLoop(boolean enable) {
        nativeEnableSmoothLoop(playerId, enable);
    }

    public void enableListSmoothLoop(boolean enable) {
        nativeEnableListSmoothLoop(playerId, enable);
    }


    public void end() {
        nativeEnd(playerId);
    }

    public void closeVideoDecoder() {
        nativeCloseVideoDecoder(playerId);
    }

    public void setProbeSize(long probeSize) {
        nativeSetProbeSize(playerId, probeSize);
    }

    public void setMaxAnalyzeDuration(int maxAnalyzeDuration) {
        nativeSetMaxAnalyzeDuration(playerId, maxAnalyzeDuration);
    }

    /**
     * Pending messages are cleared and nativeAbortRequest is called before the executor is shut
     * down; shutdown does not wait for a running OpenTask or SeekTask. Both listener lists are
     * emptied and dropped, so later events reach nobody, and open and seek become no-ops because
     * the executor is null.
     */
    public void release(boolean asyncRelease) {
        handler.removeCallbacksAndMessages(null);
        nativeAbortRequest(playerId);

        if (executorService != null) {
            try {
                executorService.shutdown();
                executorService = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (playerListenerList != null) {
            playerListenerList.clear();
            playerListenerList = null;
        }

        if (subtitleListenerList != null) {
            subtitleListenerList.clear();
            subtitleListenerList = null;
        }

        surface = null;
        // handleSeek checks executorService first, which is also null by now, so the nulled task
        // is never dereferenced.
        seekTask = null;

        // In the async path the handle is copied and the field zeroed before the background
        // release starts, so calls made meanwhile receive 0 rather than the handle being freed; in
        // the sync path the field is zeroed only after nativeRelease returns.
        if (asyncRelease) {
            final long localPlayerId = playerId;
            playerId = 0;
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    nativeRelease(localPlayerId);
                }
            });
        } else {
            nativeRelease(playerId);
            playerId = 0;
        }
    }

    public void setNextPlayerUrlListener(NextPlayerUrlListener nextPlayerUrlListener) {
        this.nextPlayerUrlListener = nextPlayerUrlListener;
    }

    public void addSubtitleListener(SubtitleListener subtitleListener) {
        // Created lazily; duplicates are allowed, so adding the same listener twice delivers each
        // subtitle to it twice.
        if (subtitleListenerList == null) {
            subtitleListenerList = new ArrayList<>();
        }

        subtitleListenerList.add(subtitleListener);
    }

    public void removeSubtitleListener(SubtitleListener subtitleListener) {
        if (subtitleListenerList != null) {
            subtitleListenerList.remove(subtitleListener);
        }
    }

    public void addPlayerListener(PlayerListener playerListener) {
        if (playerListenerList == null) {
            // Copy-on-write, so a listener may add or remove listeners from inside a callback and
            // each dispatch loop iterates over a stable snapshot.
            playerListenerList = new CopyOnWriteArrayList<>();
        }

        playerListenerList.add(playerListener);
    }

    public void removePlayerListener(PlayerListener playerListener) {
        if (playerListenerList != null) {
            playerListenerList.remove(playerListener);
        }
    }

    public boolean checkSupportChannel(int channel) {
        return nativeCheckSupportChannel(playerId, channel);
    }

    public int getVolume() {
        return nativeGetVolume(playerId);
    }

    //播放解析和渲染
    public void play() {
        nativePlay(playerId);
    }

    //seek
    public void seek(long time) {
        // Ignored while opening. Any seek still waiting in the handler is removed, so rapid calls
        // collapse to the last target: seek(1000) then seek(5000) before the main thread runs
        // submits only 5000. The seek then reaches the executor through handleSeek.
        if (getPlayerState() == PLAYER_STATE_OPENING) {
            return;
        }

        handler.removeMessages(MSG_SEEK);
        handler.sendMessage(handler.obtainMessage(MSG_SEEK, time));
    }


    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public String getUrl() {
        return url;
    }

    //获取播放时间
    public long getCurrentPosition() {
        return nativeGetCurrentTimeMillis(playerId);
    }

    //获取总时间
    public long getDuration() {
        return nativeGetTotalTimeMillis(playerId);
    }

    public int getVideoWidth() {
        return nativeGetVideoWidth(playerId);
    }

    public int getVideoHeight() {
        return nativeGetVideoHeight(playerId);
    }

    public int getAudioSampleRate() {
        return nativeGetAudioSampleRate(playerId);
    }

    public int getAudioChannels() {
        return nativeGetAudioChannels(playerId);
    }

    public int getPlayerState() {
        // Each call crosses into native code; the guards in pause, seek and the track setters call
        // it once or twice per invocation.
        return nativeGetPlayerState(playerId);
    }

    public String getVideoCodecName() {
        return nativeGetVideoCodecName(playerId);
    }

    public String getVideoCodecProfile() {
        return nativeGetVideoCodecProfile(playerId);
    }

    public String getAudioCodecName() {
        return nativeGetAudioCodecName(playerId);
    }

    public String getAudioCodecProfile() {
        return nativeGetAudioCodecProfile(playerId);
    }

    public int getBufferSize() {
        return nativeGetBufferSize(playerId);
    }

    public float getRate() {
        // Inverse of setRate: a native value of 150 becomes 1.5f.
        return nativeGetRate(playerId) / 100.0f;
    }

    public long getBufferPosition() {
        return nativeGetBufferTimeMillis(playerId);
    }

    public int getVideoTrackCount() {
        return nativeGetVideoTrackCount(playerId);
    }

    public int getVideoTrackIndex() {
        return nativeGetVideoTrackIndex(playerId);
    }

    public int getAudioTrackCount() {
        return nativeGetAudioTrackCount(playerId);
    }

    public void setAudioTrackIndex(int index) {
        // Ignored while opening or seeking, so a track change requested then is lost rather than
        // queued.
        if (getPlayerState() != LeradPlayer.PLAYER_STATE_OPENING
                && getPlayerState() != PLAYER_STATE_SEEKING) {
            nativeSetAudioTrackIndex(playerId, index);
        }
    }

    public int getAudioTrackIndex() {
        return nativeGetAudioTrackIndex(playerId);
    }

    public int getSubtitleTrackCount() {
        return nativeGetSubtitleTrackCount(playerId);
    }

    public int getSubtitleTrackIndex() {
        return nativeGetSubtitleTrackIndex(playerId);
    }

    public void setSubtitleTrackIndex(int index) {
        if (getPlayerState() != LeradPlayer.PLAYER_STATE_OPENING
                && getPlayerState() != PLAYER_STATE_SEEKING) {
            nativeSetSubtitleTrackIndex(playerId, index);
        }
    }

    public long getVideoDelay() {
        return nativeGetVideoDelay(playerId);
    }

    public long getSubtitleDelay() {
        return nativeGetSubtitleDelay(playerId);
    }

    public long getBitRate() {
        return nativeGetBitRate(playerId);
    }

    public int getSampleFormat() {
        return nativeGetSampleFormat(playerId);
    }


    public int getPixelFormat() {
        return nativeGetPixelFormat(playerId);
    }

    public String getSubtitleCodecName() {
        return nativeGetSubtitleCodecName(playerId);
    }

    public String getSubtitleCodecProfile() {
        return nativeGetSubtitleCodecProfile(playerId);
    }

    public void setAccurateSeek(boolean isAccurate) {
        nativeSetAccurateSeek(playerId, isAccurate);
    }

    public void enableAudioFrameBuffer(boolean enable) {
        nativeEnableAudioFrameBuffer(playerId, enable);
    }

    public byte[] getFrame() {
        return nativeGetFrame(playerId);
    }

    public void sendData(byte[] data, int size) {
        nativeSendData(playerId, data, size);
    }

    public int getFPS() {
        return nativeGetFPS(playerId);
    }

    public boolean isHDR() {
        return nativeIsHDR(playerId);
    }

    public String[] getAudioTrackLanguage() {
        return nativeGetAudioTrackLanguage(playerId);
    }

    public String[] getSubtitleTrackLanguage() {
        return nativeGetSubtitleTrackLanguage(playerId);
    }

    public void flush() {
        // The Java decoder is flushed before the native flush; flushMediaCodec skips it without
        // error when nothing has been queued or released since the last flush.
        flushMediaCodec();
        nativeFlush(playerId);
    }

    /**
     * Releases under the lock and swallows any exception from release; audioTrack is not set to
     * null here.
     */
    private void releaseAudioTrack() {
        if (audioTrack != null) {
            synchronized (audioTrackLock) {
                try {
                    audioTrack.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "releaseAudioTrack");
            }
        }
    }

    /**
     * The volume is scaled by one hundredth: 50 becomes a gain of 0.5f.
     */
    private void setAudioTrackVolume(int volume) {
        if (audioTrack != null) {
            synchronized (audioTrackLock) {
                audioTrack.setVolume(volume / 100f);
            }
        }
    }

    /**
     * Gain is the native volume divided by 100, applied to both channels, the left only or the
     * right only. Example: volume 80 with channel 2 gives left 0 and right 0.8.
     */
    private void setAudioTrackSoundChannel(int channel) {
        synchronized (audioTrackLock) {
            if (audioTrack != null) {
                try {
                    float volume = getVolume() / 100.0F;

                    switch (channel) {
                        case 0:
                            Log.d(TAG, "stereo volume: " + volume);
                            audioTrack.setVolume(volume);
                            break;
                        case 1:
                            Log.d(TAG, "set left volume: " + volume);
                            audioTrack.setStereoVolume(volume, 0.0F);
                            break;
                        default:
                            Log.d(TAG, "set right volume: " + volume);
                            audioTrack.setStereoVolume(0.0F, volume);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Pausing flushes the track and clears writeSampleCount unless the play type is audio-only, so latency falls back to
     * the device value until new data is written. Resuming calls play only if the track is not
     * already playing.
     */
    private void audioTrackPause(boolean pause) {
        synchronized (audioTrackLock) {
            try {
                if (audioTrack != null) {
                    Log.d(TAG, " audioTrackPause: " + pause);
                    if (pause) {
                        audioTrack.pause();
                        if (playType != PlayType.PLAY_TYPE_AUDIO) {
                            audioTrack.flush();
                            writeSampleCount = 0;
                        }
                    } else {
                        if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                            audioTrack.play();
                        } else {
                            Log.w(TAG, "audio track is playing not invoke play");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a format name to an AudioFormat encoding; unknown names, and TRUEHD unless
     * DeviceUtil.isCPU9679() returns true, give ENCODING_INVALID.
     */
    private int getAudioFormat(String outputFormat) {
        switch (outputFormat) {
            case "ENCODING_IEC61937":
                return AudioFormat.ENCODING_IEC61937;
            case "AC3":
                return AudioFormat.ENCODING_AC3;
            case "EAC3":
                return AudioFormat.ENCODING_E_AC3;
            case "TRUEHD":
                if (DeviceUtil.isCPU9679()) {
                    return AudioFormat.ENCODING_DOLBY_TRUEHD;
                }
                return AudioFormat.ENCODING_INVALID;
            case "DTS":
                return AudioFormat.ENCODING_DTS;
            case "DTS_HD":
                return AudioFormat.ENCODING_DTS_HD;
            default:
                return AudioFormat.ENCODING_INVALID;
        }
    }

    /**
     * Returns a negative number of milliseconds. With data written it is the buffered frames
     * divided by the sample rate: 96000 written, head at 91200, 48000 Hz gives 4800 / 48000 * 1000
     * = 100, returned as -100; otherwise it falls back to the negated DeviceUtil latency.
     */
    private int getAudioLatency() {
        try {
            synchronized (audioTrackLock) {
                // Nothing written since creation or the last flush, so there is no count to
                // compare with the head position.
                if (writeSampleCount == 0) {
                    return -DeviceUtil.getAudioLatency(audioTrack);
                }
                long audioHeadPositionFrames = audioTrack.getPlaybackHeadPosition();

                float latencyTime = ((writeSampleCount - audioHeadPositionFrames) * 1.0f / audioTrack.getSampleRate()) * 1000F;
                // A head position beyond the written count gives a negative difference, which is
                // replaced by the device estimate.
                if (latencyTime < 0) {
                    return -DeviceUtil.getAudioLatency(audioTrack);
                }

                return (int) -latencyTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when the measurement threw, for example because a track call failed.
        return -DeviceUtil.getAudioLatency(audioTrack);
    }

    /**
     * The null check is outside the lock and the flag check inside it; an exception from flush is
     * printed and leaves mediaCodecCanFlush unchanged.
     */
    private void flushMediaCodec() {
        if (mediaCodec != null) {
            try {
                synchronized (mediaCodecLock) {
                    if (!mediaCodecCanFlush) {
                        Log.e(TAG, "can not flush mediacodec right now");
                        return;
                    }
                    Log.d(TAG, "flushMediaCodec");
                    mediaCodec.flush();
                    mediaCodecCanFlush = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns size unchanged when no AudioTrack exists, otherwise the result of AudioTrack.write,
     * which may be fewer bytes or a negative error code.
     */
    private int writeAudioData(byte[] data, int size) throws IOException {
        int ret = size;
        if (audioTrack != null) {
            synchronized (audioTrackLock) {
                // The list is read into a local once so that release nulling the field during the
                // loop does not affect this dispatch.
                List<PlayerListener> listeners = playerListenerList;
                if (listeners != null) {
                    for (PlayerListener listener : listeners) {
                        listener.onWriteAudioData(16, nativeGetAudioSampleRate(playerId), nativeGetAudioTrackCount(playerId),
                                audioTrack.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8,
                                audioTrack.getSampleRate(), audioTrack.getChannelCount(), data);
                    }
                }

                // A track that is not playing is only logged; the write is still attempted.
                if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                    Log.e(TAG, "audio track is not playing!!");
                }
                ret = audioTrack.write(data, 0, size);
                // Only complete writes advance writeSampleCount; a partial write adds nothing, so
                // getAudioLatency then reports less buffered audio than there is.
                if (ret == size) {
                    int sampleCount = 0;
                    final int audioFormat = audioTrack.getAudioFormat();
                    switch (audioFormat) {
                        case AudioFormat.ENCODING_PCM_16BIT:
                            // Bytes to frames for 16-bit PCM: 4096 bytes in stereo is 4096 / 2 / 2
                            // = 1024 frames.
                            sampleCount = size / 2 / audioTrack.getChannelCount();
                            break;

                        case AudioFormat.ENCODING_AC3:
                        case AudioFormat.ENCODING_E_AC3:
                            sampleCount = DeviceUtil.Ac3Util.parseAc3SyncframeAudioSampleCount(data);
                            break;

                        case AudioFormat.ENCODING_DOLBY_TRUEHD:
                            sampleCount = DeviceUtil.Ac3Util.parseTrueHdSyncframeAudioSampleCount(data);

                            // Once a non-zero TrueHD count is known, a frame that parses to 0 is
                            // counted with the last non-zero value. Trace: stored 40 and parse 0
                            // adds 40; parse 48 stores and adds 48. Before any non-zero count, the
                            // stored value follows the parse result, 0 included.
                            if (sampleCountTrueHd != 0) {
                                if (sampleCount != 0) {
                                    sampleCountTrueHd = sampleCount;
                                }

                                sampleCount = sampleCountTrueHd;
                            } else {
                                sampleCountTrueHd = sampleCount;
                            }
                            break;

                        case AudioFormat.ENCODING_DTS:
                        case AudioFormat.ENCODING_DTS_HD:
                            sampleCount = DeviceUtil.DTSUtil.parseDtsAudioSampleCount(data);
                            break;
                        // Any other encoding adds nothing to writeSampleCount.
                        default:
                            break;
                    }

                    writeSampleCount += sampleCount;
                } else {
                    Log.e(TAG, "write diff!! write count is " + ret + " size: " + size);
                }
            }
        }

        return ret;
    }

    /**
     * Posted rather than called directly so listeners run on the main thread; handleMessage
     * unboxes the Integer payload.
     */
    private void openSuccess(int playerState) {
        Log.d(TAG, "openSuccess: " + playerState);
        handler.sendMessage(handler.obtainMessage(MSG_OPEN_SUCCESS, playerState));
    }

    private void onStateChanged(int playerState, int oldState) {
        Log.d(TAG, "player newState: " + playerState + " oldState: " + oldState);
        // New state in arg1 and old state in arg2, the order handleOnStateChanged expects.
        handler.sendMessage(handler.obtainMessage(MSG_STATE_CHANGED, playerState, oldState));
    }

    private void onError(int error, int extra) {
        Log.e(TAG, "onError: " + error + " extra: " + extra);
        // Error code in arg1 and extra in arg2, both passed unchanged to every
        // PlayerListener.onError.
        handler.sendMessage(handler.obtainMessage(MSG_ERROR, error, extra));
    }

    private void onFirstFrameRender() {
        Log.d(TAG, "onFirstFrameRender");
        handler.sendMessage(handler.obtainMessage(MSG_FIRST_RENDER));
    }

    /**
     * These three return DeviceUtil's results unchanged; their meaning is defined there.
     */
    private int checkSupportAudioTrack(int sampleRate, int format, int channelCount) {
        return DeviceUtil.checkSupportAudioTrack(sampleRate, format, channelCount);
    }

    private int checkSupportPassThrough(int sampleRate, int format, int channelCount) {
        return DeviceUtil.checkSupportPassThrough(sampleRate, format, channelCount);
    }

    private int checkMultiChannel() {
        return DeviceUtil.checkMultiChannel();
    }

    /**
     * Creates the track and starts it; a track that fails to reach STATE_INITIALIZED is released
     * and the field set to null, so writeAudioData and the volume methods skip it. Only
     * passthrough failures are reported to listeners.
     */
    private void initAudioTrack(int sampleRate, int audioFormat, int channel, int audioOutputType) {

        synchronized (audioTrackLock) {
            audioTrack = DeviceUtil.createAudioTrack(sampleRate, audioFormat, channel, audioOutputType);

            if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
                audioTrack.release();
                audioTrack = null;
                // 如果透传初始化不成功就回调通知 其他不需要回调
                if (audioOutputType == AudioOutputType.AUDIO_OUTPUT_TYPE_PASSTHROUGH.ordinal()) {
                    onError(ERROR_PASS_THROUGH_FAILED, ERROR_EXTRA_PASS_THROUGH_AUDIO_TRACK_FAILED);
                    Log.e(TAG, "pass through audioTrack init failed " + "sampleRate: " + sampleRate + " channels:" + channel
                            + " audioFormat:" + audioFormat);
                }
            } else {
                audioTrack.play();
            }

        }
    }

    /**
     * Returns 1 to choose software decoding and 0 for hardware. CPU and model checks force
     * software first; otherwise a supported profile uses hardware and an unsupported one uses
     * software only up to 1080 on the shorter side. Example: unsupported profile at 1920x1080
     * gives 1, at 3840x2160 gives 0.
     */
    private int shouldUserSoftDecode(String vidoeCodecName, int width, int height) {

        if (DeviceUtil.isCPU9669() || DeviceUtil.isCPUHiSi()) {
            return 1;
        }

        if (Build.MODEL.equalsIgnoreCase("DBZ1 Pro") || Build.MODEL.equalsIgnoreCase("DBB3 Pro")) {
            return 1;
        }

        if (MediaCodecUtils.isSupportAVCProfile(vidoeCodecName)) {
            return 0;
        } else {
            if (Math.min(width, height) <= 1080) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Builds a video format, creates a decoder for the mime type, configures it against the
     * current surface field and starts it. Returns true only after start succeeds; any exception
     * is printed and yields false.
     */
    private boolean initMediaCodec(String mime, int width, int height, int rotation, byte[] csd, byte[] hdrInfo) {
        try {
            synchronized (mediaCodecLock) {
                Log.d(TAG, "initMediaCodec: " + mime);
                mediaFormat = MediaFormat.createVideoFormat(mime, width, height);
                if (rotation != 0) {
                    mediaFormat.setInteger(MediaFormat.KEY_ROTATION, rotation);
                }
                if (csd != null) {
                    // Codec-specific data is supplied as the single csd-0 buffer, and HDR static
                    // info only when provided.
                    mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(csd));
                }
                if (hdrInfo != null) {
                    mediaFormat.setByteBuffer("hdr-static-info", ByteBuffer.wrap(hdrInfo));
                }
                mediaCodec = MediaCodec.createDecoderByType(mime);
                info = new MediaCodec.BufferInfo();
                // The surface field is read here, so a decoder created before setSurface is
                // configured with a null surface.
                mediaCodec.configure(mediaFormat, surface, null, 0);
                // Models whose name contains DBF3 get scale-to-fit here and again in render
                // whenever the output format changes.
                if (Build.MODEL.contains("DBF3")) {
                    mediaCodec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                }
                mediaCodec.start();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The flush flag is cleared before release so a later flushMediaCodec call finds nothing to
     * flush; mediaFormat and info are cleared outside the lock.
     */
    private void releaseMediaCodec() {
        if (mediaCodec != null) {
            try {
                synchronized (mediaCodecLock) {
                    mediaCodecCanFlush = false;
                    mediaCodec.release();
                    mediaCodec = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            mediaFormat = null;
            info = null;
        }
    }

    /**
     * Return codes: 1 when an input buffer was obtained, -1 when no codec exists, no buffer freed
     * within 2000 microseconds or a non-state exception occurred, and -2 on IllegalStateException.
     */
    private long sendPacket(byte[] data, int size, long pts, int isEof) {
        int inIndex;
        if (mediaCodec != null) {
            try {
                synchronized (mediaCodecLock) {
                    inIndex = mediaCodec.dequeueInputBuffer(2000);
                    if (inIndex >= 0) {
                        if (isEof == 1) {
                            // End of stream is signalled with an empty buffer and timestamp 0.
                            mediaCodec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            mediaCodecCanFlush = true;
                        } else if (size > 0 && data != null) {
                            ByteBuffer buffer = mediaCodec.getInputBuffers()[inIndex];
                            buffer.clear();
                            buffer.put(data);
                            // Negative and zero timestamps are queued as 0; buffer.put copies all
                            // of data while size sets the queued length, so an array larger than
                            // the input buffer throws and the call returns -1.
                            mediaCodec.queueInputBuffer(inIndex, 0, size, pts > 0 ? pts : 0, 0);
                            mediaCodecCanFlush = true;
                        }
                        return 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof IllegalStateException) {
                    return -2;
                }
            }
        }

        return -1;
    }

    /**
     * Returns the presentation time in microseconds of a released buffer, -1 when nothing is
     * ready, no codec exists or a non-state exception occurred, -2 at end of stream and -3 on
     * IllegalStateException. The render argument chooses between displaying and dropping the
     * buffer.
     */
    private long render(boolean render) {
        if (mediaCodec != null) {
            try {
                synchronized (mediaCodecLock) {
                    int outIndex = mediaCodec.dequeueOutputBuffer(info, 2000);
                    // INFO_OUTPUT_FORMAT_CHANGED is negative, so after resetting the scaling mode
                    // the call still returns -1.
                    if (Build.MODEL.contains("DBF3") && outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        mediaCodec.setVideoScalingMode(MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                    }

                    if (outIndex >= 0) {
                        // Only a displayed buffer counts as the first frame; buffers dropped with
                        // render false never trigger it.
                        if (render && !firstRender) {
                            firstRender = true;
                            handler.sendMessage(handler.obtainMessage(MSG_FIRST_RENDER));
                        }
                        mediaCodec.releaseOutputBuffer(outIndex, render);
                        mediaCodecCanFlush = true;
                        // The flags are compared by equality, so only end of stream alone or
                        // combined with the key-frame flag returns -2; other combinations return
                        // the buffer's timestamp.
                        if (info.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM
                                || info.flags == (MediaCodec.BUFFER_FLAG_END_OF_STREAM | MediaCodec.BUFFER_FLAG_KEY_FRAME)) {
                            return -2;
                        }

                        return info.presentationTimeUs;
                    }
                    return -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof IllegalStateException) {
                    return -3;
                }

                return -1;
            }
        }

        return -1;
    }

    /**
     * Unlike the other events this is not posted: listeners run synchronously on the calling
     * thread.
     */
    private void onDecodeNextStream(String videoCodecName) {
        if (playerListenerList != null) {
            for (PlayerListener playerListener : playerListenerList) {
                playerListener.onDecodeNextStream(videoCodecName);
            }
        }
    }

    /**
     * Packs the fields into a SubtitleData and posts it, so subtitle listeners are called on the
     * main thread.
     */
    private void onSubtitleData(
            int type,
            int startTimeUs,
            int endTimeUs,
            byte[] data,
            int x, int y, int width, int height) {
        SubtitleData subtitleData = new SubtitleData();

        subtitleData.setType(type);
        subtitleData.setStartTimeUs(startTimeUs);
        subtitleData.setEndTimeUs(endTimeUs);
        subtitleData.setData(data);
        subtitleData.setX(x);
        subtitleData.setY(y);
        subtitleData.setWidth(width);
        subtitleData.setHeight(height);

        handler.sendMessage(handler.obtainMessage(MSG_SUBTITLE, subtitleData));
    }

    /**
     * Returns null when no next-URL listener has been set.
     */
    private String fetchNextPlayUrl() {
        return nextPlayerUrlListener != null ? nextPlayerUrlListener.getNextUrl() : null;
    }

    private void handleOpenSuccess(int playerState) {
        if (playerListenerList != null) {
            for (PlayerListener playerListener : playerListenerList) {
                playerListener.openSuccess(playerState);
            }
        }
    }

    private void handleOnError(int error, int extra) {
        if (playerListenerList != null) {
            for (PlayerListener playerListener : playerListenerList) {
                playerListener.onError(error, extra);
            }
        }
    }

    private void handleOnStateChanged(int playerState, int oldState) {
        // With looping on, completion triggers seek(0) and listeners never receive the COMPETE
        // state.
        if (playerState == PLAYER_STATE_COMPETE && looping) {
            seek(0);
            return;
        }

        if (playerListenerList != null) {
            for (PlayerListener playerListener : playerListenerList) {
                playerListener.onStateChanged(playerState, oldState);
            }
        }
    }

    private void handleFirstRender() {
        if (playerListenerList != null) {
            for (PlayerListener playerListener : playerListenerList) {
                playerListener.onFirstFrameRender();
            }
        }
    }

    private void handleOnSubtitleData(SubtitleData subtitleData) {
        if (subtitleListenerList != null) {
            for (SubtitleListener subtitleListener : subtitleListenerList) {
                subtitleListener.onSubtitleData(subtitleData);
            }
        }
    }

    /**
     * The opening state is checked again because it may have changed between seek posting the
     * message and the main thread handling it.
     */
    private void handleSeek(long timeMillis) {
        if (executorService != null && getPlayerState() != PLAYER_STATE_OPENING) {
            seekTask.setTime(timeMillis);
            executorService.submit(seekTask);
        }
    }

    // native api
    private native long nativeInit(int playType,
                                   int demuxType,
                                   int decodeType,
                                   int audioDeocdeType,
                                   int outputType);

    private native void nativeSetDynamicExchangeSurface(long playerId, boolean isDynamicExchange);

    private native void nativeSetSurface(long playerId, Surface surface);

    private native void nativeSetAssetManager(long playerId, AssetManager assetManager);

    private native void nativeRotate(long playerId, int rotate);

    private native void nativeSurfaceChanged(long playerId, int videoWidth, int videoHeight);

    private native void nativeSetVolume(long playerId, int volume);

    private native int nativeGetVolume(long playerId);

    private native boolean nativeCheckSupportChannel(long playerId, int channel);

    private native void nativeSetSoundChannel(long playerId, int channel);

    private native int nativeGetPlayerState(long playerId);

    private native void nativeSetSyncType(long playerId, int syncType);

    private native void nativeSetOpenTimeout(long playerId, long timeOut);

    private native void nativeSetReadTimeout(long playerId, long timeOut);

    private native void nativeSetSeekTimeout(long playerId, long timeOut);

    private native void nativeSetBufferSize(long playerId, int bufferSizeMb);

    private native void nativeSetBufferMaxSizeInByte(long playerId, int bufferMaxSizeMb);

    private native void nativeSetRate(long playerId, int rate);

    private native void nativeSetVideoFilter(long playerId, String filter);

    private native void nativeCloseVideoFilter(long playerId);

    private native void nativeSetAudioFilter(long playerId, String filter);

    private native void nativeCloseAudioFilter(long playerId);

    private native long nativeGetCurrentTimeMillis(long playerId);

    private native long nativeGetTotalTimeMillis(long playerId);

    private native int nativeGetVideoWidth(long playerId);

    private native int nativeGetVideoHeight(long playerId);

    private native int nativeGetAudioSampleRate(long playerId);

    private native int nativeGetAudioChannels(long playerId);

    private native int nativeGetBufferSize(long playerId);

    private native int nativeGetRate(long playerId);

    private native long nativeGetBufferTimeMillis(long playerId);

    private native void nativeOpen(long playerId, String url, int audioTrackIndex, int videoTrackIndex, int subtitleTrackIndex);

    private native void nativePlay(long playerId);

    private native void nativePause(long playerId, boolean pause);

    private native void nativeSeek(long playerId, long timeMillis);

    private native void nativeClose(long playerId);

    private native void nativeAbortRequest(long playerId);

    private native void nativeRelease(long playerId);

    private native String nativeGetVideoCodecName(long playerId);

    private native String nativeGetVideoCodecProfile(long playerId);

    private native String nativeGetAudioCodecName(long playerId);

    private native String nativeGetAudioCodecProfile(long playerId);

    private native int nativeGetVideoTrackCount(long playerId);

    private native int nativeGetVideoTrackIndex(long playerId);

    private native int nativeGetAudioTrackCount(long playerId);

    private native void nativeSetAudioTrackIndex(long playerId, int index);

    private native int nativeGetAudioTrackIndex(long playerId);

    private native int nativeGetSubtitleTrackCount(long playerId);

    private native int nativeGetSubtitleTrackIndex(long playerId);

    private native void nativeSetSubtitleTrackIndex(long playerId, int index);

    private native void nativeSetVideoDelay(long playerId, long videoDelay);

    private native long nativeGetVideoDelay(long playerId);

    private native void nativeSetSubtitleDelay(long playerId, long subtitleInfo);

    private native long nativeGetSubtitleDelay(long playerId);

    private native long nativeGetBitRate(long playerId);

    private native void nativeSetFontPath(long playerId, String fontPath);

    private native void nativeSetOption(long playerId, String section, String key, int value);

    private native void nativeClearOption(long playerId);

    private native void nativeEnableSmoothLoop(long playerId, boolean enable);

    private native void nativeEnableListSmoothLoop(long playerId, boolean enable);

    private native void nativeEnd(long playerId);

    private native void nativeSetProbeSize(long playerId, long probeSize);

    private native void nativeSetMaxAnalyzeDuration(long playerId, int sec);

    private native int nativeGetSampleFormat(long playerId);

    private native int nativeGetPixelFormat(long playerId);

    private native String nativeGetSubtitleCodecName(long playerId);

    private native String nativeGetSubtitleCodecProfile(long playerId);

    private native void nativeSetAccurateSeek(long playerId, boolean isAccurate);

    private native void nativeEnableAudioFrameBuffer(long playerId, boolean enable);

    private native byte[] nativeGetFrame(long playerId);

    private native void nativeSendData(long playerId, byte[] data, int size);

    private native int nativeGetFPS(long playerId);

    private native boolean nativeIsHDR(long playerId);

    private native String[] nativeGetAudioTrackLanguage(long playerId);

    private native String[] nativeGetSubtitleTrackLanguage(long playerId);

    private native void nativeFlush(long playerId);

    private native void nativeCloseVideoDecoder(long playerId);

    /****
     * Task
     */
    public class OpenTask implements Runnable {
        /**
         * Track indices captured when open was called; the single-argument open passes -1 for all
         * three.
         */
        private String url;
        private int audioTrackIndex;
        private int videoTrackIndex;
        private int subtitleTrackIndex;

        private OpenTask(String lUrl, int lAudioTrackIndex, int lVideoTrackIndex, int lSubtitleTrackIndex) {
            this.url = lUrl;
            this.audioTrackIndex = lAudioTrackIndex;
            this.videoTrackIndex = lVideoTrackIndex;
            this.subtitleTrackIndex = lSubtitleTrackIndex;
        }

        @Override
        public void run() {
            // An empty or null url only changes the log line; nativeOpen still receives it as
            // given.
            if (TextUtils.isEmpty(url)) {
                Log.d(TAG, "open memory player");
            } else {
                Log.d(TAG, "open url : " + url);
            }

            // playerId is read when the task runs, not when it was submitted, so a release in
            // between gives 0.
            nativeOpen(playerId, url, audioTrackIndex, videoTrackIndex, subtitleTrackIndex);
        }
    }

    public class SeekTask implements Runnable {
        private long time;

        private SeekTask() {
        }

        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public void run() {
            Log.d(TAG, "seek: " + time);
            // time holds whatever handleSeek set most recently, which may be newer than the value
            // present when this run was submitted.
            nativeSeek(playerId, time);
        }
    }

}
