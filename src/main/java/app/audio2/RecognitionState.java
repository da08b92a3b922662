/*
 * Holds one shared StateMessage, state, reached on completion from StandbyToRecognitionState or
 * RecognitionPromptState.
 */
package app.audio2;

import com.galtavo.string.R;

import app.reflect.CompatUtils;

public final class RecognitionState extends StateMessage {

    public RecognitionState(String msg) {
        super(msg);
    }

    public static final RecognitionState state = new RecognitionState(CompatUtils.getStringRes(R.string.recognition_72eff8));
}
