/*
 * Holds one shared StateMessage, state; on video completion ProfilePlayerListener replaces it with
 * AnswerRecognitionState.
 */
package app.audio2;

import com.galtavo.string.R;

import app.reflect.CompatUtils;

public final class RecognitionToAnswerState extends StateMessage {

    public RecognitionToAnswerState(String msg) {
        super(msg);
    }

    public static final RecognitionToAnswerState state = new RecognitionToAnswerState(CompatUtils.getStringRes(R.string.recognition_to_answer_9105ce));
}
