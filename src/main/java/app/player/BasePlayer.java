/*
 * Gives every player a shared base. It holds the listener, data source, logger and state flags
 * that subclasses read. It also supplies a default for every method of the player API, so a
 * subclass overrides only what its engine supports. Setters default to doing nothing, query
 * methods return zero, false, null or empty arrays, and isSupportedType accepts any type.
 */
package app.player;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.widget.FrameLayout;

import logging.DebugLogger;

public abstract class BasePlayer implements PlayerApi {
    /**
     * Receives all playback events. It stays null until setPlayerEventCallback is called, and
     * every forwarding path in this package checks it for null first.
     */
    public PlayerEventCallback listener;
    public String dataSource;
    /**
     * Created eagerly, so logging is on by default; setting it to null silences every log line
     * that checks it.
     */
    public DebugLogger logger = new BluetoothUiHelper();
    public boolean paused = false;
    /** Set once the engine is released; opening again clears it. */
    public boolean released = false;

    /**
     * The default accepts every media type; subclasses narrow this to the type they report from
     * getMediaType.
     */
    public boolean isSupportedType(int mediaType)
    { return true; }

    @Override
    public void setPlayerEventCallback(PlayerEventCallback callback)
    {
        this.listener = callback;
    }

    @Override
    public void setOption(String key, String value)
    {

    }

    @Override
    public void setDataSource(String url)
    {

    }

    @Override
    public boolean setRate(float speed)
    { return false; }

    public boolean isReady()
    { return false; }

    public void attachView(FrameLayout playerView)
    {

    }

    public void setSurfaceHolder(SurfaceHolder holder)
    {

    }

    public void setTextureView(TextureView textureView)
    {

    }

    public void setSurface(Surface surface)
    {

    }

    public void onDetach()
    {

    }

    @Override
    public int getVolume()
    { return 0; }

    @Override
    public void setVideoDelay(long delay)
    {

    }

    @Override
    public void setSoundChannel(SoundChannel channel)
    {

    }

    public void setAudioTrack(int index)
    {

    }

    @Override
    public void setSubtitleTrackIndex(int index)
    {

    }

    @Override
    public void setSubtitleDelay(long delay)
    {

    }

    @Override
    public void setFontPath(String path)
    {

    }

    @Override
    public void setSubtitleCallback(SubtitleCallback callback)
    {

    }

    public void setRotation(int degrees)
    {

    }

    public void setAspectMode(int mode)
    {

    }

    public void setScaleType(int scaleType)
    {

    }

    public void setLoop(boolean loop)
    {

    }

    public void setMuted(boolean muted)
    {

    }

    @Override
    public void setVolume(int volume)
    {

    }

    public void stop()
    {

    }

    public void onDestroy()
    {

    }

    public void reset()
    {

    }

    public void onAudioData(byte[] buffer, int length)
    {

    }

    public void onVideoSizeChanged(int width, int height)
    {

    }

    public int getMediaType()
    { return 0; }

    @Override
    public boolean isPlaying()
    { return false; }

    @Override
    public boolean isPause()
    { return false; }

    @Override
    public int getSelectedAudioTrack()
    { return 0; }

    /**
     * Track queries return a new empty array rather than null, so callers can iterate the result
     * directly.
     */
    @Override
    public String[] getAudioTrackLanguage()
    { return new String[0]; }

    @Override
    public int getAudioTrackCount()
    { return 0; }

    @Override
    public String[] getSubtitleTrackLanguage()
    { return new String[0]; }

    @Override
    public int getSubtitleTrackCount()
    { return 0; }

    @Override
    public int getSelectedSubtitleTrack()
    { return 0; }

    @Override
    public long getVideoDelay()
    { return 0; }

    @Override
    public long getSubtitleDelay()
    { return 0; }
    @Override
    public int getPixelFormat()
    { return 0; }
    @Override
    public int getSampleFormat()
    { return 0; }
    @Override
    public int getAudioSampleRate()
    { return 0; }
    @Override
    public int getAudioChannels()
    { return 0; }
    /**
     * Codec names and profiles default to null, unlike getUrl, so callers must check them.
     */
    @Override
    public String getAudioCodecName()
    { return null; }
    @Override
    public String getAudioCodecProfile()
    { return null; }
    @Override
    public String getVideoCodecName()
    { return null; }
    @Override
    public String getVideoCodecProfile()
    { return null; }
    @Override
    public String getSubtitleCodecName()
    { return null; }
    @Override
    public String getSubtitleCodecProfile()
    { return null; }
    @Override
    public int getFps()
    { return 0; }
    @Override
    public long getBitRate()
    { return 0; }

    @Override
    public float getRate()
    { return 0; }

    @Override
    public int getVideoHeight()
    { return 0; }

    @Override
    public int getVideoWidth()
    { return 0; }


    /**
     * Returns an empty string rather than null, so url comparisons with TextUtils.equals always
     * get a non-null value.
     */
    @Override
    public String getUrl()
    { return ""; }

    @Override
    public void pause(boolean pause)
    {

    }

    @Override
    public void seek(long position)
    {

    }

    @Override
    public long getCurrentPosition()
    { return 0; }

    @Override
    public long getDuration()
    { return 0; }

    
}
