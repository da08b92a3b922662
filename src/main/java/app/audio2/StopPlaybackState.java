/*
 * A PlaybackState subclass with one shared instance, made when the class is first initialized.
 */
package app.audio2;

import com.galtavo.string.R;

import app.reflect.CompatUtils;

public final class StopPlaybackState extends PlaybackState {

    public static final StopPlaybackState instance;

    static {
        CompatUtils.getStringRes(R.string.stop_playback_b631c2);
        instance = new StopPlaybackState();
    }
}
