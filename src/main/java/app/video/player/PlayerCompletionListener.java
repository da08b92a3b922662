/*
 * Handles playback completion for two owner kinds chosen by type. Type 0 casts the owner to
 * DefaultVideoPlayer and ends playback on the holder's AlphaVideoPlayer. Any other value casts it
 * to MediaPlayerImpl and forwards to its event callback. In either branch, a missing callback
 * means nothing happens.
 */
package app.video.player;

import alpha.AlphaHolder;
import alpha.AlphaVideoPlayer;

import android.media.MediaPlayer;

import app.player.MediaPlayerImpl;
import app.player.PlayerEventCallback;

/**
 * Completion listener for a {@link DefaultVideoPlayer} (type 0) or a {@link MediaPlayerImpl}.
 */
public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int type;
    public final Object owner;

    public PlayerCompletionListener(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        int type = this.type;
        Object owner = this.owner;
        switch (type) {
            case 0:
                DefaultVideoPlayer videoPlayer = (DefaultVideoPlayer) owner;
                AlphaHolder holder = videoPlayer.completionCallback;
                if (holder != null) {
                    AlphaVideoPlayer player = holder.player;
                    // Play state 4 is set first, then the end is announced with success true and
                    // an empty message, and only then is the player released, so listeners hear of
                    // the end before release.
                    player.playState = 4;
                    AlphaVideoPlayer.notifyPlayEnd(player, true, "");
                    player.release();
                    return;
                }
                return;
            default:
                MediaPlayerImpl mediaPlayerImpl = (MediaPlayerImpl) owner;
                PlayerEventCallback playerEventCallback = mediaPlayerImpl.eventCallback;
                if (playerEventCallback != null) {
                    playerEventCallback.onCompletion();
                    return;
                }
                return;
        }
    }
}
