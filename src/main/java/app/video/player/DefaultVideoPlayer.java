/*
 * Wraps one MediaPlayer that initPlayer creates. Completion, prepared, error and info listeners on
 * that player forward each event to the matching AlphaHolder callback inherited from BasePlayer.
 * getVideoSize reports a real size only after initPlayer has run and dataSource is non-empty.
 */
package app.video.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.text.TextUtils;

import media.VideoSize;

/**
 * {@link BasePlayer} backed by the system {@link MediaPlayer}.
 */
public final class DefaultVideoPlayer extends BasePlayer {
    public AssetFileDescriptor assetFd;
    public Context context;
    public String dataSource;
    public MediaPlayer mediaPlayer;

    @Override
    public final void initPlayer(Context context) {
        this.context = context;
        MediaPlayer mediaPlayer = new MediaPlayer();
        this.mediaPlayer = mediaPlayer;
        // Type 0 selects the DefaultVideoPlayer branch in each shared listener class, which then
        // casts its owner back to this class.
        final int i = 0;
        mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this, i));
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        if (mediaPlayer2 != null) {

            mediaPlayer2.setOnPreparedListener(new PlayerPreparedListener(this, i));
        }
        MediaPlayer mediaPlayer3 = this.mediaPlayer;
        if (mediaPlayer3 != null) {

            mediaPlayer3.setOnErrorListener(new PlayerErrorListener(this, i));
        }
        MediaPlayer mediaPlayer4 = this.mediaPlayer;
        if (mediaPlayer4 != null) {
            mediaPlayer4.setOnInfoListener(new PlayerInfoListener(this));
        }
    }

    @Override
    public final VideoSize getVideoSize() {
        // A null or empty dataSource yields 0 by 0 at once. Otherwise each dimension falls back to
        // 0 when no player exists, for example before initPlayer.
        boolean isEmpty = TextUtils.isEmpty(this.dataSource);
        VideoSize videoSize = new VideoSize(0, 0);
        if (isEmpty) {
            return videoSize;
        }
        MediaPlayer mediaPlayer = this.mediaPlayer;
        int videoWidth = mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
        MediaPlayer mediaPlayer2 = this.mediaPlayer;
        return new VideoSize(videoWidth, mediaPlayer2 != null ? mediaPlayer2.getVideoHeight() : 0);
    }
}
