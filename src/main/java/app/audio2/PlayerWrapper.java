/*
 * Wraps one AudioPlayer core and forwards each PlayerCore call to it unchanged, adding null checks
 * on URL and byte-array arguments. setListener wraps the listener in a ListenerGroup before
 * handing it to the core. releaseSafely releases the core without letting an exception escape.
 */
package app.audio2;

/**
 * Delegates to an AudioPlayer that is initialized as soon as the wrapper is built.
 */
public final class PlayerWrapper implements PlayerCore {

    public final PlayerCore core = new AudioPlayer(true);

    public PlayerWrapper() {
        // The core is initialized here once; AudioController also calls init through the wrapper.
        core.init();
    }

    @Override
    public final void load(String url, boolean autoPlay) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        core.load(url, autoPlay);
    }

    @Override
    public final void start() {
        core.start();
    }

    @Override
    public final void pause() {
        core.pause();
    }

    @Override
    public final void resume() {
        core.resume();
    }

    @Override
    public final void stop() {
        core.stop();
    }

    @Override
    public final void reset() {
        core.reset();
    }

    @Override
    public final void init() {
        core.init();
    }

    @Override
    public final void release() {
        core.release();
    }

    public final void releaseSafely() {
        try {
            core.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void writeAudio(byte[] byteArray) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(byteArray, "byteArray");
        core.writeAudio(byteArray);
    }

    @Override
    public final void setListener(PlayerListener listener) {
        // The same listener fills all seven slots, so every event except progress reaches it; a
        // null listener gives a group that forwards nothing.
        ListenerGroup group = new ListenerGroup(listener, listener, listener, listener, listener, listener, listener);
        core.setListener(group);
    }

    @Override
    public final void setVolume(float volume) {
        core.setVolume(volume);
    }

    @Override
    public final boolean isPlaying() {
        return core.isPlaying();
    }

    @Override
    public final boolean isReady() {
        return core.isReady();
    }
}
