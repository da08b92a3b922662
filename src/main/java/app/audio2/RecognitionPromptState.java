/*
 * Holds one shared StateMessage, state; when its video completes, ProfilePlayerListener switches
 * currentState to RecognitionState.
 */
package app.audio2;

import com.galtavo.string.R;

import app.reflect.CompatUtils;

public final class RecognitionPromptState extends StateMessage {

    public RecognitionPromptState(String msg) {
        super(msg);
    }

    public static final RecognitionPromptState state = new RecognitionPromptState(CompatUtils.getStringRes(R.string.answer_to_recognition_70924e));
}
