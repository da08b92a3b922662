/*
 * The audio engine operations that PlayerWrapper delegates to one AudioPlayer: lifecycle,
 * playback, raw-byte feeding, listener, volume and state queries.
 */
package app.audio2;

public interface PlayerCore {

    void start();

    void pause();

    void resume();

    void stop();

    void reset();

    void init();

    void release();

    void writeAudio(byte[] byteArray);

    void setListener(PlayerListener listener);

    void setVolume(float volume);

    boolean isPlaying();

    boolean isReady();

    void load(String url, boolean autoPlay);
}
