/*
 * A PlaybackState subclass that exposes one shared instance, created when the class is first
 * initialized.
 */
package app.audio2;

import com.galtavo.string.R;

import app.reflect.CompatUtils;

public final class EndPlaybackState extends PlaybackState {

    public static final EndPlaybackState instance;

    static {
        CompatUtils.getStringRes(R.string.end_playback_a7d200);
        instance = new EndPlaybackState();
    }
}
