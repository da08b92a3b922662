/*
 * Registered by the wrapper's constructor as its subtitle listener. It keeps a wrapper reference
 * but drops all subtitle data, so no subtitles reach the app through this path.
 */
package app.player;

import com.dalsaria.media.player.LeradPlayer;
import com.dalsaria.media.player.subtitle.SubtitleData;

public final class SubtitleEventListener implements LeradPlayer.SubtitleListener {
    public final MediaPlayerWrapper player;

    public SubtitleEventListener(MediaPlayerWrapper mediaPlayerWrapper) {
        this.player = mediaPlayerWrapper;
    }

    @Override
    public final void onSubtitleData(SubtitleData subtitleData) {
        // Subtitle data is ignored.
    }
}
