/*
 * Callbacks through which a player core reports playback events; ListenerGroup fans them out.
 */
package app.audio2;

public interface PlayerListener {
    void error();

    void onProgress(long progress, long total);

    void pause();

    void prepare();

    void onBuffer();

    void onResume();

    void start();

    void stop();
}
