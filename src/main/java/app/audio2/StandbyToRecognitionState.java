/*
 * Holds one shared StateMessage, state; when its video completes, ProfilePlayerListener moves
 * currentState on to RecognitionState.
 */
package app.audio2;

import com.galtavo.string.R;

import app.reflect.CompatUtils;

public final class StandbyToRecognitionState extends StateMessage {

    public StandbyToRecognitionState(String msg) {
        super(msg);
    }

    public static final StandbyToRecognitionState state = new StandbyToRecognitionState(CompatUtils.getStringRes(R.string.standby_to_recognition_dc1f05));
}
