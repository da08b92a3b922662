/*
 * Holds one shared StateMessage, state, which ProfilePlayerListener switches to when the
 * RecognitionToAnswerState video completes.
 */
package app.audio2;

import com.galtavo.string.R;

import app.reflect.CompatUtils;

public final class AnswerRecognitionState extends StateMessage {

    public AnswerRecognitionState(String msg) {
        super(msg);
    }

    public static final AnswerRecognitionState state = new AnswerRecognitionState(CompatUtils.getStringRes(R.string.answer_to_recognition_c08a41));
}
