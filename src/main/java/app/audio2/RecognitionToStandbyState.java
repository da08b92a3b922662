/*
 * Holds one shared StateMessage, state; when its video completes, ProfilePlayerListener sets
 * currentState to StandbyState.
 */
package app.audio2;

import com.galtavo.string.R;

import app.reflect.CompatUtils;

public final class RecognitionToStandbyState extends StateMessage {

    public RecognitionToStandbyState(String msg) {
        super(msg);
    }

    public static final RecognitionToStandbyState state = new RecognitionToStandbyState(CompatUtils.getStringRes(R.string.recognition_to_standby_c49fc5));
}
