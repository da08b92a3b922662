/*
 * A PlaybackState subclass whose single shared instance is built in the static initializer.
 */
package app.audio2;

import com.galtavo.string.R;

import app.reflect.CompatUtils;

public final class IdleState extends PlaybackState {

    public static final IdleState instance;

    static {
        CompatUtils.getStringRes(R.string.idle_72d05c);
        instance = new IdleState();
    }
}
