package playback;

/** A player that can move to a position, in milliseconds. */
public interface Seekable {
    void seekTo(long position);
}
