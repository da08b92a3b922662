/*
 * Answers the player's next-URL request with the callback's debug info when the wrapper's current
 * callback is an ExtendedPlayerCallback. Otherwise it returns null, including after release clears
 * the callback.
 */
package app.player;

import com.dalsaria.media.player.LeradPlayer;

public final class NextUrlListener implements LeradPlayer.NextPlayerUrlListener {
    public final MediaPlayerWrapper player;

    public NextUrlListener(MediaPlayerWrapper mediaPlayerWrapper) {
        this.player = mediaPlayerWrapper;
    }

    @Override
    public final String getNextUrl() {
        if (player.callback instanceof ExtendedPlayerCallback) {
            return ((ExtendedPlayerCallback) player.callback).getDebugInfo();
        }
        return null;
    }
}
