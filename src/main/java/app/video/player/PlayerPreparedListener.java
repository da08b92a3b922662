/*
 * Handles the prepared event for two owner kinds chosen by type. Type 0 casts the owner to
 * DefaultVideoPlayer and posts message 3 to the AlphaVideoPlayer. Any other type casts it to an
 * AssetOpenTask. That branch sets the holder's state, seeks to the saved offset and tells the
 * event callback whether the media has video. When that callback is also a FirstFrameCallback, it
 * reports the first frame straight away.
 */
package app.video.player;

import alpha.AlphaHolder;
import alpha.AlphaVideoPlayer;

import android.media.MediaPlayer;

import app.player.AssetOpenTask;
import app.player.FirstFrameCallback;
import app.player.MediaPlayerImpl;
import app.player.PlayerEventCallback;

/**
 * Prepared listener for a {@link DefaultVideoPlayer} (type 0) or an {@link AssetOpenTask}.
 */
public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int type;
    public final Object owner;

    public PlayerPreparedListener(Object owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        int type = this.type;
        Object owner = this.owner;
        switch (type) {
            case 0:
                DefaultVideoPlayer videoPlayer = (DefaultVideoPlayer) owner;
                AlphaHolder holder = videoPlayer.preparedCallback;
                if (holder != null) {
                    AlphaVideoPlayer player = holder.player;
                    player.sendMessage(AlphaVideoPlayer.obtainMessage(3, null));
                    return;
                }
                return;
            default:
                AssetOpenTask task = (AssetOpenTask) owner;
                MediaPlayerImpl mediaPlayerImpl = task.holder;
                // State 0 is set before the seek and the callbacks, so handlers called below
                // already see it.
                mediaPlayerImpl.state = 0;
                long offset = task.offset;
                // An offset of 0 or less skips seeking. Larger offsets are narrowed to int for
                // seekTo(int), so values above Integer.MAX_VALUE wrap.
                if (offset > 0) {
                    mediaPlayerImpl.mediaPlayer.seekTo((int) offset);
                }
                MediaPlayerImpl target = task.holder;
                if (target.eventCallback != null) {
                    // 1: the media has a video size or a video track, 2: no video found
                    int mediaType = 1;
                    int videoWidth = mediaPlayer.getVideoWidth();
                    // Tracks are scanned only when neither width nor height is positive. A player
                    // reporting 0 by 0 that still has a video track therefore gives 1.
                    if (videoWidth <= 0 && mediaPlayer.getVideoHeight() <= 0) {
                        boolean hasVideoTrack = false;
                        MediaPlayer.TrackInfo[] tracks = mediaPlayer.getTrackInfo();
                        if (tracks != null && tracks.length > 0) {
                            int index = 0;
                            while (true) {
                                if (index >= tracks.length) {
                                    break;
                                }
                                MediaPlayer.TrackInfo trackInfo = tracks[index];
                                if (trackInfo != null) {
                                    // Track type 1 is
                                    // MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO. The scan skips
                                    // null entries and stops at the first video track.
                                    if (1 == trackInfo.getTrackType()) {
                                        hasVideoTrack = true;
                                        break;
                                    }
                                }
                                index++;
                            }
                        }
                        if (!hasVideoTrack) {
                            mediaType = 2;
                        }
                    }
                    // onProgress receives the media type, not a position. For example, media with
                    // no size and no video track sends 2.
                    target.eventCallback.onProgress(mediaType);
                    PlayerEventCallback playerEventCallback = target.eventCallback;
                    if (playerEventCallback instanceof FirstFrameCallback) {
                        ((FirstFrameCallback) playerEventCallback).onFirstFrameRender();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
