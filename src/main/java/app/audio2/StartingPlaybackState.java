/*
 * A PlaybackState subclass exposing a single shared instance, built in its static initializer.
 */
package app.audio2;

import com.galtavo.string.R;

import app.reflect.CompatUtils;

public final class StartingPlaybackState extends PlaybackState {

    public static final StartingPlaybackState instance;

    static {
        CompatUtils.getStringRes(R.string.starting_playback_fe8189);
        instance = new StartingPlaybackState();
    }
}
