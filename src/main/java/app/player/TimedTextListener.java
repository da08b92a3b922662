/*
 * Receives timed text events from a MediaPlayerImpl's MediaPlayer and drops them; the holder
 * reference is kept but never read.
 */
package app.player;

import android.media.MediaPlayer;
import android.media.TimedText;

public final class TimedTextListener implements MediaPlayer.OnTimedTextListener {
    public final MediaPlayerImpl holder;

    public TimedTextListener(MediaPlayerImpl mediaPlayerImpl) {
        this.holder = mediaPlayerImpl;
    }

    @Override
    public final void onTimedText(MediaPlayer mediaPlayer, TimedText timedText) {
        // Timed text is ignored.
    }
}
