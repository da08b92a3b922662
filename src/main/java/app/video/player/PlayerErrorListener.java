/*
 * Reports MediaPlayer errors for two owner kinds chosen by type. Type 0 casts the owner to
 * DefaultVideoPlayer and reports through the AlphaVideoPlayer's ResponseHandler. Any other value
 * casts it to MediaPlayerImpl and passes what and extra to its event callback. Only the type 0
 * branch with a callback set returns true.
 */
package app.video.player;

import alpha.AlphaHolder;
import alpha.AlphaVideoPlayer;

import android.media.MediaPlayer;

import app.player.MediaPlayerImpl;
import app.player.PlayerEventCallback;

import monitor.ResponseHandler;

/**
 * Error listener for a {@link DefaultVideoPlayer} (type 0) or a {@link MediaPlayerImpl}.
 */
public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final int type;
    public final Object owner;

    public PlayerErrorListener(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        int type = this.type;
        Object owner = this.owner;
        switch (type) {
            case 0:
                DefaultVideoPlayer videoPlayer = (DefaultVideoPlayer) owner;
                AlphaHolder holder = videoPlayer.errorCallback;
                if (holder != null) {
                    // Concatenating an empty string leaves only the fixed prefix. The what and
                    // extra codes carry the detail as separate arguments under the tag
                    // DefaultSystemPlayer.
                    String message = "mediaPlayer error, info: ".concat("");
                    AlphaVideoPlayer player = holder.player;
                    ResponseHandler responseHandler = player.responseHandler;
                    if (responseHandler != null) {
                        responseHandler.reportError("DefaultSystemPlayer", what, message, false, extra);
                    }
                    // Release runs even when no ResponseHandler is set, so the player is freed
                    // after every error handled on this path.
                    player.release();
                    // Returning true tells MediaPlayer the error was handled, so MediaPlayer
                    // does not call the completion listener.
                    return true;
                }
                return false;
            default:
                MediaPlayerImpl mediaPlayerImpl = (MediaPlayerImpl) owner;
                PlayerEventCallback playerEventCallback = mediaPlayerImpl.eventCallback;
                if (playerEventCallback != null) {
                    playerEventCallback.onError(what, extra);
                    // Returning false lets MediaPlayer go on to call its completion listener.
                    return false;
                }
                return false;
        }
    }
}
