package app.player;

/**
 * How a MediaPlayerController repeats its source: looping, the smooth loop of one source or of a
 * list, and the loops left.
 */
public final class LoopOptions {
    public final MediaPlayerController controller;
    public boolean loop;
    public boolean smoothLoop;
    public boolean listSmoothLoop;
    public int count;

    public LoopOptions(MediaPlayerController controller) {
        this.controller = controller;
    }
}
