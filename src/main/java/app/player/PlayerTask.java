/*
 * Holds a play request: the controller to act on, the url and the start position, with an
 * always-empty tag.
 */
package app.player;

public final class PlayerTask implements PlayRequest {
    public final MediaPlayerController player;
    public final String tag;
    public final String url;
    public final long position;

    public PlayerTask(MediaPlayerController player, String url, long position) {
        this.player = player;
        this.url = url;
        this.position = position;
        tag = "";
    }
}
