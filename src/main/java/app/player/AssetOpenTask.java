/*
 * Reopens the MediaPlayer held by a MediaPlayerImpl on a new source and reports the outcome to the
 * holder's event callback. run stops and resets the player, marks the holder's state -1, and sets
 * the source from either an asset file descriptor or the plain path. It then prepares
 * asynchronously. When preparation ends, onPrepared sets state 0, applies the start offset and
 * reports whether the source has video.
 */
package app.player;

import android.media.MediaPlayer;

public final class AssetOpenTask implements Runnable {
    public final MediaPlayerImpl holder;
    public final String path;
    public final long offset;

    public AssetOpenTask(MediaPlayerImpl mediaPlayerImpl, String path, long offset) {
        this.holder = mediaPlayerImpl;
        this.path = path;
        this.offset = offset;
    }

    @Override
    public final void run() {
        String path = this.path;
        // With no MediaPlayer on the holder the task does nothing, and no callback fires.
        if (holder.mediaPlayer != null) {
            try {
                if (holder.mediaPlayer.isPlaying()) {
                    holder.mediaPlayer.stop();
                }
                holder.mediaPlayer.reset();
                holder.state = -1;
                if (path.contains("android_asset")) {
                    // Skip "android_asset/" to get the path inside the assets folder.
                    String assetPath = path.substring(path.indexOf("android_asset") + 14);
                    holder.assetFd = holder.context.getAssets().openFd(assetPath);
                    holder.mediaPlayer.setDataSource(holder.assetFd.getFileDescriptor(), holder.assetFd.getStartOffset(), holder.assetFd.getLength());
                } else {
                    holder.mediaPlayer.setDataSource(path);
                }
                // The listener is set before prepareAsync so the prepared event has a handler when
                // it arrives.
                holder.mediaPlayer.setOnPreparedListener(this::onPrepared);
                holder.mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                if (holder.eventCallback != null) {
                    holder.eventCallback.onError(-1001, 0);
                }
            }
        }
    }

    // Prepared: seeks to the offset, then tells the callback whether the source shows video (1)
    // or plays sound only (2).
    private void onPrepared(MediaPlayer mediaPlayer) {
        holder.state = 0;
        // An offset of zero or below skips the seek; the offset is cast to int milliseconds for
        // seekTo.
        if (offset > 0) {
            holder.mediaPlayer.seekTo((int) offset);
        }
        PlayerEventCallback callback = holder.eventCallback;
        if (callback == null) {
            return;
        }
        int mediaType = 1;
        // Tracks are checked only when both dimensions are zero or negative, so a source reporting
        // width 0 and height 480 still counts as video (1).
        if (mediaPlayer.getVideoWidth() <= 0 && mediaPlayer.getVideoHeight() <= 0) {
            boolean hasVideoTrack = false;
            MediaPlayer.TrackInfo[] tracks = mediaPlayer.getTrackInfo();
            if (tracks != null) {
                for (MediaPlayer.TrackInfo track : tracks) {
                    if (track != null && track.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO) {
                        hasVideoTrack = true;
                        break;
                    }
                }
            }
            if (!hasVideoTrack) {
                mediaType = 2;
            }
        }
        callback.onProgress(mediaType);
        // The first-frame notice is sent from the prepared handler, right after the media type.
        if (callback instanceof FirstFrameCallback) {
            ((FirstFrameCallback) callback).onFirstFrameRender();
        }
    }
}
