/*
 * Holds one shared StateMessage, state; when its video completes, ProfilePlayerListener moves on
 * to StandbyState.
 */
package app.audio2;

import com.galtavo.string.R;

import app.reflect.CompatUtils;

public final class WelcomeState extends StateMessage {

    public WelcomeState(String msg) {
        super(msg);
    }

    public static final WelcomeState state = new WelcomeState(CompatUtils.getStringRes(R.string.welcome_47781b));
}
