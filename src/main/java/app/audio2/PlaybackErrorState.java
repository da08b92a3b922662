/*
 * A PlaybackState subclass whose only instance is the shared one made in its static initializer.
 */
package app.audio2;

import com.galtavo.string.R;

import app.reflect.CompatUtils;

public final class PlaybackErrorState extends PlaybackState {

    public static final PlaybackErrorState instance;

    static {
        CompatUtils.getStringRes(R.string.playback_error_213dca);
        instance = new PlaybackErrorState();
    }
}
