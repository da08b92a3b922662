/*
 * Holds one shared StateMessage, state, that several transition states settle into on video
 * completion.
 */
package app.audio2;

import com.galtavo.string.R;

import app.reflect.CompatUtils;

public final class StandbyState extends StateMessage {

    public StandbyState(String msg) {
        super(msg);
    }

    public static final StandbyState state = new StandbyState(CompatUtils.getStringRes(R.string.standby_6f5af7));
}
