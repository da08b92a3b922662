/*
 * Makes the AlphaView render once the DefaultVideoPlayer's MediaPlayer reports that video
 * rendering has started. Every info event returns false, so none is marked as handled.
 */
package app.video.player;

import alpha.AlphaHolder;

import android.media.MediaPlayer;

import widget.AlphaView;

public final class PlayerInfoListener implements MediaPlayer.OnInfoListener {

    public final DefaultVideoPlayer videoPlayer;

    public PlayerInfoListener(DefaultVideoPlayer defaultVideoPlayer) {
        this.videoPlayer = defaultVideoPlayer;
    }

    @Override // android.media.MediaPlayer.OnInfoListener
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
        if (what == 3) {
            // infoCallback is read when the event arrives, so a callback assigned after initPlayer
            // still takes effect.
            AlphaHolder holder = this.videoPlayer.infoCallback;
            if (holder != null) {
                ((AlphaView) holder.player.alphaVideoView).render();
                return false;
            }
            return false;
        }
        return false;
    }
}
