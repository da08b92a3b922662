/*
 * Fronts one playback backend behind the BasePlayer API and picks the backend from decodeType each
 * time a url is opened. Values 0, 1 and 3 build a MediaPlayerWrapper around LeradPlayer, with 3
 * playing audio only, and 2 builds a MediaPlayerImpl around android.media.MediaPlayer. Video opens
 * go to SurfaceBinder, which waits for a Surface before the backend opens, while type 3 opens at
 * once. Surface state is shared with SurfaceBinder through public fields: surfaceDestroyed and
 * startPending hold back start(), and pausedByUser is applied again when a surface returns. Most
 * other calls forward to the current backend and yield 0, false or null when there is none.
 */
package app.player;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.dalsaria.media.player.LeradPlayer;
import com.dalsaria.media.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.Locale;

public final class MediaPlayerController extends BasePlayer {
    private static final String TAG = "PlayerSDK";

    /**
     * @param decodeType 视频解码方式 MPP = 0,FFMPEG = 1
     */
    public MediaPlayerController(int decodeType, Context context) {
        // decodeType takes effect at the next open: 0 decodes in hardware through LeradPlayer, 1
        // in software, 2 uses the system MediaPlayer, and 3 plays audio only with software
        // decoding.
        this.decodeType = decodeType;
        // The binder keeps a reference back to this controller and reads and writes its surface
        // flags directly, so it must exist before any open reaches openWhenReady.
        surfaceCallback = new SurfaceBinder(this);
        this. context= context;
        // The shared counter is read and then bumped, so the first controller gets id 0 and the
        // next gets 1; in the code here the id only labels log lines.
        instanceId = instanceCounter++; // 实例id,说明是本类的第几个实例
    }

    @Override
    public void onDestroy() {
        // Release runs 500 ms later on the main-looper handler. SurfaceBinder.surfaceDestroyed
        // clears every pending callback on this same handler, and that includes a release that is
        // still waiting.
        handler.postDelayed(this::release, 500);
    }

    @Override
    public boolean isSupportedType(int mediaType) {
        // Accepts exactly the four values 0 to 3, which are the decodeType cases that
        // openWithOptions builds a backend for.
        return mediaType == 0
                || mediaType == 1
                || mediaType == 2
                || mediaType == 3;
    }

    @Override
    public void openAtPosition(long position, String url) {
        // Opens with an empty options string; the position goes both to the backend open and to
        // the event forwarder.
        openWithOptions(url, position, "");
    }

    @Override
    public void openWithOptions(String url, long position, String options) {
        if (logger != null) {
            Log.w(TAG
                    , "Instance: " + instanceId
                            + " prepare " + player + " isMainThread: " + (Looper.getMainLooper() == Looper.myLooper())
                            + " url: " + url
                            + " decodeType: " + decodeType
                            + " is release: " + released);
        }
        // A controller left released by release(), stop() or onDestroy() can be opened again; the
        // flag is just cleared.
        if (released) {
            if (logger != null) {
                Log.w(TAG, "reset release state");
            }
            released = false;
        }
        // The previous backend is released before the new one is built, so its decoder is freed
        // first; the field still points at it until the switch below assigns a replacement.
        if (player != null) {
            player.release();
        }
        this.url = url;
        switch (decodeType) {
            case 0:
            case 1:
            case 3:
                // Blu-ray images and BDMV paths are matched by suffix without regard to case, so
                // movie.ISO counts, and they use the Blu-ray demuxer. Type 3 selects audio-only
                // play, and in this constructor only type 0 gets hardware decoding.
                if (url.toLowerCase(Locale.ROOT).endsWith(".iso") || url.toLowerCase(Locale.ROOT).endsWith(".bdmv")) {
                    MediaPlayerWrapper wrapper = new MediaPlayerWrapper(decodeType == 3 ? LeradPlayer.PlayType.PLAY_TYPE_AUDIO : LeradPlayer.PlayType.PLAY_TYPE_AUDIO_VIDEO, LeradPlayer.DemuxType.DEMUX_TYPE_BLURAY, decodeType == 0 ? LeradPlayer.DecodeType.DECODE_TYPE_HARDWARE : LeradPlayer.DecodeType.DECODE_TYPE_SOFTWARE, LeradPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_AUDIOTRACK);
                    player = wrapper;
                    LeradPlayer player_ = wrapper.player;
                    if (player_ != null) {
                        // Dynamic surface exchange is turned off. When the surface goes away,
                        // SurfaceBinder instead pauses the backend and closes LeradPlayer's video
                        // decoder.
                        player_.setDynamicExchangeSurface(false);
                    }
                } else {
                    MediaPlayerWrapper wrapper = new MediaPlayerWrapper(decodeType == 3 ? LeradPlayer.PlayType.PLAY_TYPE_AUDIO : LeradPlayer.PlayType.PLAY_TYPE_AUDIO_VIDEO, LeradPlayer.DemuxType.DEMUX_TYPE_NORMAL, decodeType == 0 ? LeradPlayer.DecodeType.DECODE_TYPE_HARDWARE : LeradPlayer.DecodeType.DECODE_TYPE_SOFTWARE, LeradPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_AUDIOTRACK);
                    player = wrapper;
                    LeradPlayer player_ = wrapper.player;
                    if (player_ != null) {
                        player_.setDynamicExchangeSurface(false);
                    }
                    // For urls that name android_asset, LeradPlayer is given the context's
                    // AssetManager.
                    if (url.toLowerCase().contains("android_asset")) {
                        AssetManager assets = context.getAssets();
                        LeradPlayer assetPlayer = ((MediaPlayerWrapper) player).player;
                        if (assetPlayer != null) {
                            assetPlayer.setAssetManager(assets);
                        }
                    }
                }
                break;
            case 2:
                // The system player starts with empty audio and subtitle track lists and state -1,
                // before any source is set.
                MediaPlayerImpl systemPlayer = new MediaPlayerImpl();
                systemPlayer.audioTrackIndices = new ArrayList<>();
                systemPlayer.subtitleTrackIndices = new ArrayList<>();
                systemPlayer.state = -1;
                systemPlayer.context = context;
                systemPlayer.mediaPlayer = new MediaPlayer();
                // Completion and errors go on to the player's event callback.
                systemPlayer.mediaPlayer.setOnCompletionListener(mp -> {
                    if (systemPlayer.eventCallback != null) systemPlayer.eventCallback.onCompletion();
                });
                // Returning false reports the error as unhandled, so android.media.MediaPlayer
                // then also calls the completion listener above, and the event callback sees
                // onError followed by onCompletion.
                systemPlayer.mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                    if (systemPlayer.eventCallback != null) systemPlayer.eventCallback.onError(what, extra);
                    return false;
                });
                systemPlayer.mediaPlayer.setOnSeekCompleteListener(new SeekCompleteListener(systemPlayer));
                systemPlayer.mediaPlayer.setOnTimedTextListener(new TimedTextListener(systemPlayer));
                player = systemPlayer;
                break;
        }
        // Events go through a forwarder that holds this controller and the requested start
        // position; the backend's own subtitle callback is cleared.
        if (player != null) {
            player.setPlayerEventCallback(new PlayerEventForwarder(this, position));
            player.setSubtitleCallback(null);
        }
        // The backend is rebuilt on every open, so a font path stored earlier by setFontPath is
        // applied again to each new one.
        if (!TextUtils.isEmpty(fontPath)) {
            player.setFontPath(fontPath);
        }
        // 设置流畅播放相关参数
        boolean smoothLoop = smoothOptions.smoothLoop;
        // Both smooth-loop flags from smoothOptions are passed only to a LeradPlayer backend;
        // nothing here applies them to the system player.
        if (player instanceof MediaPlayerWrapper) {
            LeradPlayer player_ = ((MediaPlayerWrapper) player).player;
            if (player_ != null) {
                player_.enableSmoothLoop(smoothLoop);
            }
        }
        boolean listSmoothLoop = smoothOptions.listSmoothLoop;
        if (player instanceof MediaPlayerWrapper) {
            LeradPlayer player_ = ((MediaPlayerWrapper) player).player;
            if (player_ != null) {
                player_.enableListSmoothLoop(listSmoothLoop);
            }
        }
        // Audio-only type 3 needs no surface and opens at once. Unless useRawUrl is set, the url
        // first passes through BluetoothUiHelper.normalizeUrl.
        if (decodeType == 3) {
            if (!useRawUrl){
                String path=BluetoothUiHelper .getInstance().normalizeUrl(url);
                player.openAtPosition(position,path);
            }else {
                player.openAtPosition(position, url);
            }
        } else {
            // All other types wait in SurfaceBinder.openWhenReady, which polls for a surface for
            // about 1.5 s and then reports error -1009.
            SurfaceBinder.openWhenReady(surfaceCallback, new PlayerTask(this, url, position));
        }
    }

    @Override
    public void setDataSource(String url) {
        // Always starts at position 0, and through openAtPosition it rebuilds the backend.
        openAtPosition(0, url);
    }

    @Override
    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    @Override
    public void setSurface(Surface surface) {
        // Only stores the surface on the binder; a backend receives it the next time openWhenReady
        // runs or a surface callback fires.
        surfaceCallback.setSurface(surface);
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        // Removing first means the binder is not registered twice when the same holder is passed
        // again, which would deliver every surface event twice.
        surfaceHolder.removeCallback(surfaceCallback);
        surfaceHolder.addCallback(surfaceCallback);
    }

    @Override
    public void setAspectMode(int aspectMode) {
        if (player instanceof MediaPlayerWrapper) {
            LeradPlayer player_ = ((MediaPlayerWrapper) player).player;
            if (player_ != null) {
                player_.setBufferSize(aspectMode);
            }
        }
    }

    @Override
    public void setAudioTrack(int audioTrack) {
        if (player instanceof MediaPlayerWrapper) {
            LeradPlayer player_ = ((MediaPlayerWrapper) player).player;
            if (player_ != null) {
                player_.setBufferMaxSizeInByte(audioTrack);
            }
        }
    }

    @Override
    public void onAudioData(byte[] audioData, int samples) {
        // Raw audio bytes go straight to the backend; with no backend the call is dropped.
        if (player != null)
            player.writeAudio(audioData, samples);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Reached from SurfaceBinder.surfaceChanged, and passes the surface's width and height on
        // to the backend.
        if (player != null)
            player.setVideoSize(width, height);
    }

    @Override
    public void pause(boolean isInitiativePause) {
        if (player != null) {
            // pausedByUser is recorded even when the pause is not forwarded, so SurfaceBinder can
            // restore it when a surface comes back.
            this.pausedByUser = isInitiativePause;
            int id = this.instanceId;
            // A pause the user did not ask for is forwarded only while a surface exists, or for
            // audio-only type 3. With no surface it is logged and dropped, and the surface
            // callbacks pause the backend themselves.
            if (isInitiativePause || surfaceCallback.surface != null || decodeType == 3) {
                if (logger != null) {
                    Log.w(TAG, "Instance " + id + " pause initiativePause: " + this.pausedByUser);
                }
                player.pause(this.pausedByUser);
            } else if (logger != null) {
                Log.w(TAG, "Instance " + id + " surface is null not allow pause false");
            }
        } else if (logger != null) {
            Log.e(TAG, "no player invoke pause");
        }
    }

    @Override
    public void setScaleType(int scaleType) {
        if (logger != null) {
            Log.i(TAG, "set decode type: " + scaleType);
        }
        // Changing the type while a backend exists reopens the stored url from position 0 with a
        // backend of the new type. With no backend, with the same type, or with an empty url, only
        // the field changes and the next open uses it.
        if (this.decodeType != scaleType && player != null) {
            String url = this.url;
            this.decodeType = scaleType;
            // 解码方式改变后重新打开当前url
            if (!TextUtils.isEmpty(url)) {
                setDataSource(url);
            }
        } else {
            this.decodeType = scaleType;
        }
    }

    @Override
    public void setVolume(int volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    @Override
    public int getVolume() {
        if (player != null) {
            return player.getVolume();
        }
        return 0;
    }

    @Override
    public void setMuted(boolean muted) {
        if (player instanceof MediaPlayerWrapper) {
            LeradPlayer player_ = ((MediaPlayerWrapper) player).player;
            if (player_ != null) {
                player_.setDynamicExchangeSurface(false);
            }
        }
    }

    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isPause() {
        if (player != null) {
            return player.isPause();
        }
        return false;
    }

    @Override
    public void reset() {
        // The old backend is released, but unlike release() this leaves the released flag
        // unchanged.
        if (player != null) {
            player.release();
        }
        // The replacement is an audio-only LeradPlayer fed raw PCM at 16 kHz, mono, 16 bits.
        int sampleRate = 16000;
        int channels = 1;
        int bitLength = 16;
        if (logger != null) {
            Log.d(TAG,
                    "sample rate: " + sampleRate + " channels: " + channels + " bit length: " + bitLength);
        }
        player = new MediaPlayerWrapper(LeradPlayer.PlayType.PLAY_TYPE_AUDIO,
                LeradPlayer.DemuxType.DEMUX_TYPE_NORMAL,
                LeradPlayer.DecodeType.DECODE_TYPE_HARDWARE,
                LeradPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_AUDIOTRACK);
        // The format follows bitLength: 16 gives s16le and any other value gives s32le.
        player.setOption("pcm_format", bitLength == 16 ? "s16le" : "s32le");
        player.setOption("sample_rate", String.valueOf(sampleRate));
        player.setOption("channels", String.valueOf(channels));
        player.prepareAsync();
        /*计算AudioTrack内部播放缓冲大小*/
        int bufferSize = DeviceUtil.getAudioTrackBuffer(sampleRate,
                DeviceUtil.getChannelConfig(channels), bitLength / 8,
                LeradPlayer.AudioOutputType.AUDIO_OUTPUT_TYPE_AUDIOTRACK.ordinal());
        /*计算暖机数据，大概1500ms的数据*/
        int totalBytes = (int) (sampleRate / 1000 * 1500L * channels * (bitLength / 8));
        // totalBytes covers about 1500 ms of PCM. 16000 / 1000 gives 16 samples per ms, by integer
        // division, so rates that are not multiples of 1000 are truncated. Multiplied by 1500, 1
        // channel and 2 bytes, that gives 48000. The result is capped at ten AudioTrack buffers
        // and raised to at least 1024 bytes; with a 4096-byte buffer the warmup is min(48000,
        // 40960) = 40960.
        int warmupDataSize = Math.min(totalBytes, bufferSize * 10);
        // 最小给1024
        warmupDataSize = Math.max(warmupDataSize, 1024);
        if (logger != null) {
            Log.d(TAG, "warmup data totalBytes: " + totalBytes + " bufferSize: " + bufferSize + " warmupDataSize: " + warmupDataSize);
        }
        /*写入暖机数据*/
        byte[] data = new byte[warmupDataSize];
        // The array is zero-filled, which in s16le is silence, and it is written once as warmup
        // data after prepareAsync.
        player.writeAudio(data, warmupDataSize);
        if (player != null) {
            // Events are forwarded with start position 0.
            player.setPlayerEventCallback(new PlayerEventForwarder(this, 0));
            player.setSubtitleCallback(null);
        }
    }

    @Override
    public void seek(long position) {
        if (player != null) {
            player.seek(position); //seek到相应位置
        }
    }

    @Override
    public void start() {
        if (player != null) {
            // While the surface is destroyed, start is only recorded in startPending.
            // onSurfaceTextureAvailable clears that flag and calls start again once a TextureView
            // surface returns.
            if (surfaceDestroyed) {
                if (logger != null) {
                    Log.e(TAG, "Instance " + instanceId + " surfaceDestroy start!!");
                }
                startPending = true;
                return;
            }
            if (logger != null) {
                Log.w(TAG, "Instance " + instanceId + " start "
                        + " ThreadName: " + Thread.currentThread().getName());
            }
            player.start();
            // The pending flag is cleared only after a real start has reached the backend.
            startPending = false;
        }
    }

    @Override
    public void stop() {
        // Stop fully releases the backend, so playing again needs a new open.
        release();
    }

    @Override
    public void release() {
        if (logger != null) {
            Log.i(TAG, "Instance: " + instanceId
                    + " release  current player: " + player);
        }
        if (player != null) {
            player.release();
            player = null;
        }
        // The controller is marked released even when no backend existed; the next openWithOptions
        // clears the mark.
        released = true;
    }

    @Override
    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public void setLoop(boolean looping) {
        if (logger != null) {
            Log.d(TAG,
                    "Instance: " + instanceId + " set loop: " + looping + " ThreadName: " + Thread.currentThread().getName());
        }
        smoothOptions.loop = looping;
        // The loop flag is always stored. It reaches the system MediaPlayer only when dataSource
        // is aliSDK and a MediaPlayerImpl with a live MediaPlayer is in use.
        if (TextUtils.equals("aliSDK", dataSource)) {
            if (player instanceof MediaPlayerImpl
                    && ((MediaPlayerImpl) player).mediaPlayer != null) {
                ((MediaPlayerImpl) player).mediaPlayer.setLooping(looping);
            }
        }
    }

    @Override
    public void setRotation(int rotation) {
        smoothOptions.count = rotation;
    }

    public void setRenderView(TextureView textureView) {
        // The binder handles both SurfaceHolder and TextureView events, so either kind of view can
        // drive the same controller.
        textureView.setSurfaceTextureListener(surfaceCallback);
    }

    @Override
    public boolean isReady() {
        return smoothOptions != null && smoothOptions.loop;
    }

    @Override
    public int getSelectedAudioTrack() {
        if (player != null) {
            return player.getSelectedAudioTrack();
        }
        return 0;
    }

    @Override
    public int getAudioTrackCount() {
        if (player != null) {
            return player.getAudioTrackCount();
        }
        return 0;
    }

    @Override
    public String[] getAudioTrackLanguage() {
        if (player != null) {
            return player.getAudioTrackLanguage();
        }
        return null;
    }

    @Override
    public int getSubtitleTrackCount() {
        if (player != null) {
            return player.getSubtitleTrackCount();
        }
        return 0;
    }

    @Override
    public int getSelectedSubtitleTrack() {
        if (player != null) {
            return player.getSelectedSubtitleTrack();
        }
        return 0;
    }

    @Override
    public void setSubtitleTrackIndex(int trackIndex) {
        if (player != null) {
            player.setSubtitleTrackIndex(trackIndex);
        }
    }

    @Override
    public void setVideoDelay(long microseconds) {
        if (player != null) {
            player.setVideoDelay(microseconds);
        }
    }

    @Override
    public void setSubtitleDelay(long microseconds) {
        if (player != null) {
            player.setSubtitleDelay(microseconds);
        }
    }

    @Override
    public long getVideoDelay() {
        if (player != null) {
            return player.getVideoDelay();
        }
        return 0;
    }

    @Override
    public long getSubtitleDelay() {
        if (player != null) {
            return player.getSubtitleDelay();
        }
        return 0;
    }

    @Override
    public void setSoundChannel(SoundChannel soundChannel) {
        if (player != null) {
            player.setSoundChannel(soundChannel);
        }
    }

    @Override
    public int getMediaType() {
        return decodeType;
    }

    @Override
    public void onDetach() {
        if (player instanceof MediaPlayerWrapper) {
            LeradPlayer player_ = ((MediaPlayerWrapper) player).player;
            if (player_ != null) {
                player_.enableAudioFrameBuffer(true);
            }
        }
    }

    @Override
    public String[] getSubtitleTrackLanguage() {
        if (player != null) {
            return player.getSubtitleTrackLanguage();
        }
        return null;
    }

    @Override
    public int getAudioSampleRate() {
        if (player != null) {
            return player.getAudioSampleRate();
        }
        return 0;
    }

    @Override
    public int getAudioChannels() {
        if (player != null) {
            return player.getAudioChannels();
        }
        return 0;
    }

    @Override
    public int getSampleFormat() {
        if (player != null) {
            return player.getSampleFormat();
        }
        return 0;
    }

    @Override
    public String getAudioCodecName() {
        if (player != null) {
            return player.getAudioCodecName();
        }
        return null;
    }

    @Override
    public String getAudioCodecProfile() {
        if (player != null) {
            return player.getAudioCodecProfile();
        }
        return null;
    }

    @Override
    public long getBitRate() {
        if (player != null) {
            return player.getBitRate();
        }
        return 0;
    }

    @Override
    public int getFps() {
        if (player != null) {
            return player.getFps();
        }
        return 0;
    }

    @Override
    public String getSubtitleCodecName() {
        if (player != null) {
            return player.getSubtitleCodecName();
        }
        return null;
    }

    @Override
    public String getSubtitleCodecProfile() {
        if (player != null) {
            return player.getSubtitleCodecProfile();
        }
        return null;
    }

    @Override
    public int getVideoHeight() {
        if (player != null) {
            return player.getVideoHeight();
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if (player != null) {
            return player.getVideoWidth();
        }
        return 0;
    }

    @Override
    public String getVideoCodecName() {
        if (player != null) {
            return player.getVideoCodecName();
        }
        return null;
    }

    @Override
    public String getVideoCodecProfile() {
        if (player != null) {
            return player.getVideoCodecProfile();
        }
        return null;
    }

    @Override
    public int getPixelFormat() {
        if (player != null) {
            return player.getPixelFormat();
        }
        return 0;
    }

    @Override
    public void setSubtitleCallback(SubtitleCallback subtitleCallback) {

    }

    @Override
    public boolean setRate(float rate) {
        // Returns false both when there is no backend and when the backend rejects the rate.
        return player != null && player.setRate(rate);
    }

    @Override
    public float getRate() {
        if (player != null) {
            return player.getRate();
        }
        return 0;
    }

    /**
     * Shared by every controller in the process and bumped once per constructor call.
     */
    public static int instanceCounter = 0;
    public String url;
    /**
     * Null before the first open and after release(); replaced on every open and on reset.
     */
    public PlayerBackend player;
    /**
     * Built once and never replaced, so a binder registered with a view stays valid across
     * reopens.
     */
    public final SurfaceBinder surfaceCallback;
    public final Context context;
    /**
     * Main-looper handler used for the delayed release and for SurfaceBinder's delayed pause;
     * SurfaceBinder.surfaceDestroyed empties it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Values 2 (system MediaPlayer) and 3 (audio only) are also handled by openWithOptions.
     */
    public int decodeType = 0; // 播放类型 0：mpp 1：ffmpeg
    public int instanceId = 0;// 代表第几个实例
    public String fontPath;
    // 流畅播放相关
    public final LoopOptions smoothOptions = new LoopOptions(this);
    public boolean pausedByUser = false; // 用户主动设置暂停,默认播放器初始化为播放状态
    // surface 状态
    public boolean surfaceDestroyed = false;// 用来描述surface状态是否正常，是否调用start（）
    public boolean startPending = false;// surface销毁期间调用了start，等待恢复后再开始
    // 是否使用原始url，不经过字符串处理
    public boolean useRawUrl = false;

}
