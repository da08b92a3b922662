/*
 * Playback control contract that AudioController implements over its own PlayerWrapper.
 */
package app.audio2;

public interface AudioControl {

    void release();

    void stopAsync();

    void start();

    void pause();

    void play(String url);

    void resume();

    void feed(byte[] result);
}
