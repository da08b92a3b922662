/*
 * A PlaybackState subclass exposing one shared instance that is built when the class is
 * initialized.
 */
package app.audio2;

import com.galtavo.string.R;

import app.reflect.CompatUtils;

public final class PausePlaybackState extends PlaybackState {

    public static final PausePlaybackState instance;

    static {
        CompatUtils.getStringRes(R.string.pause_playback_300191);
        instance = new PausePlaybackState();
    }
}
