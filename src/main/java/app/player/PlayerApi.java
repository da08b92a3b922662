/*
 * Declares the playback operations the app uses. These cover source and option setup, opening at a
 * position, transport control, and track, delay, volume and rate settings. They also include
 * stream metadata queries and registration of event and subtitle callbacks.
 */
package app.player;

public interface PlayerApi {
    void setDataSource(String url);

    void setOption(String key, String value);

    int getAudioChannels();

    String getAudioCodecName();

    String getAudioCodecProfile();

    int getAudioSampleRate();

    int getAudioTrackCount();

    String[] getAudioTrackLanguage();

    long getBitRate();

    long getCurrentPosition();

    long getDuration();

    int getFps();

    int getPixelFormat();

    float getRate();

    int getSampleFormat();

    int getSelectedAudioTrack();

    int getSelectedSubtitleTrack();

    String getSubtitleCodecName();

    String getSubtitleCodecProfile();

    long getSubtitleDelay();

    int getSubtitleTrackCount();

    String[] getSubtitleTrackLanguage();

    String getUrl();

    String getVideoCodecName();

    String getVideoCodecProfile();

    long getVideoDelay();

    int getVideoHeight();

    int getVideoWidth();

    int getVolume();

    /**
     * Takes the position first, the reverse of the argument order in openWithOptions.
     */
    void openAtPosition(long position, String url);

    void openWithOptions(String url, long position, String format);

    boolean isPause();

    boolean isPlaying();

    void pause(boolean paused);

    void release();

    void seek(long position);

    void setFontPath(String path);

    void setPlayerEventCallback(PlayerEventCallback playerEventCallback);

    /**
     * MediaPlayerWrapper always returns true here, so callers cannot rely on the result to detect
     * failure.
     */
    boolean setRate(float rate);

    void setSoundChannel(SoundChannel soundChannel);

    void setSubtitleCallback(SubtitleCallback subtitleCallback);

    void setSubtitleDelay(long delay);

    void setSubtitleTrackIndex(int index);

    void setVideoDelay(long delay);

    void setVolume(int volume);

    void start();
}
