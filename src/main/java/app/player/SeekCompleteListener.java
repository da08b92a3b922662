/*
 * Reports each completed seek on the holder's MediaPlayer to the holder's callback as onStarted,
 * not as onSeekComplete. Nothing happens when no callback is set.
 */
package app.player;

import android.media.MediaPlayer;

public final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
    public final MediaPlayerImpl holder;

    public SeekCompleteListener(MediaPlayerImpl mediaPlayerImpl) {
        this.holder = mediaPlayerImpl;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mediaPlayer) {
        if (this.holder.eventCallback != null) {
            this.holder.eventCallback.onStarted();
        }
    }
}
