package app.video.player;

import alpha.AlphaHolder;

import android.content.Context;

import media.VideoSize;

/**
 * Base for a video player that reports its events to {@link AlphaHolder} callbacks.
 */
public abstract class BasePlayer {

    /**
     * All four callbacks start as null; each listener checks its own callback first, so an unset
     * one simply drops that event.
     */
    public AlphaHolder preparedCallback;

    public AlphaHolder infoCallback;

    public AlphaHolder errorCallback;

    public AlphaHolder completionCallback;

    public abstract void initPlayer(Context context);

    public abstract VideoSize getVideoSize();

}
