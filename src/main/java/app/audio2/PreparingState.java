/*
 * A PlaybackState subclass with one shared instance, created by its static initializer.
 */
package app.audio2;

import com.galtavo.string.R;

import app.reflect.CompatUtils;

public final class PreparingState extends PlaybackState {

    public static final PreparingState instance;

    static {
        CompatUtils.getStringRes(R.string.preparing_f76540);
        instance = new PreparingState();
    }
}
