/*
 * Fans PlayerListener events out to separate listeners, one slot per event kind, and skips any
 * slot that is null. PlayerWrapper.setListener puts the same listener in all seven slots, so there
 * each event except progress reaches that listener exactly once. onProgress has no slot, so
 * progress updates stop here.
 */
package app.audio2;

public final class ListenerGroup implements PlayerListener {

    public final PlayerListener startListener;
    public final PlayerListener pauseListener;
    public final PlayerListener prepareListener;
    public final PlayerListener bufferListener;
    public final PlayerListener errorListener;
    public final PlayerListener stopListener;
    public final PlayerListener resumeListener;

    /**
     * The arguments fill the slots in the order start, pause, prepare, buffer, error, stop,
     * resume; a null argument silences that event.
     */
    public ListenerGroup(
            PlayerListener start,
            PlayerListener pause,
            PlayerListener prepare,
            PlayerListener buffer,
            PlayerListener error,
            PlayerListener stop,
            PlayerListener resume
    ) {
        this.startListener = start;
        this.pauseListener = pause;
        this.prepareListener = prepare;
        this.bufferListener = buffer;
        this.errorListener = error;
        this.stopListener = stop;
        this.resumeListener = resume;
    }

    @Override
    public final void error() {
        // A null errorListener means player errors are dropped by this group.
        if (errorListener != null) {
            errorListener.error();
        }
    }

    @Override
    public final void onProgress(long progress, long total) {
    }

    @Override
    public final void pause() {
        PlayerListener listener = pauseListener;
        if (listener != null) {
            listener.pause();
        }
    }

    @Override
    public final void prepare() {
        PlayerListener listener = prepareListener;
        if (listener != null) {
            listener.prepare();
        }
    }

    @Override
    public final void onBuffer() {
        PlayerListener listener = bufferListener;
        if (listener != null) {
            listener.onBuffer();
        }
    }

    @Override
    public final void onResume() {
        PlayerListener listener = resumeListener;
        if (listener != null) {
            listener.onResume();
        }
    }

    @Override
    public final void start() {
        PlayerListener listener = startListener;
        if (listener != null) {
            listener.start();
        }
    }

    @Override
    public final void stop() {
        PlayerListener listener = stopListener;
        if (listener != null) {
            listener.stop();
        }
    }
}
