/*
 * Holds one shared StateMessage, state; ChatPlaybackCoordinator sets it on the profile view, and
 * on completion it becomes StandbyState.
 */
package app.audio2;

import com.galtavo.string.R;

import app.reflect.CompatUtils;

public final class AnswerStandbyState extends StateMessage {

    public AnswerStandbyState(String msg) {
        super(msg);
    }

    public static final AnswerStandbyState state = new AnswerStandbyState(CompatUtils.getStringRes(R.string.answer_to_standby_298e0f));
}
