/*
 * One click listener class serves three answer-screen actions, chosen by the mode given at
 * construction. Mode 0 declines, mode 1 answers and any other value hangs up, each by passing the
 * activity and the clicked view to the matching static method.
 */
package app.conference.ui;

import android.view.View;

import com.galtavo.transaient.ui.trtc.AnswerActivity;

public final class AnswerClickListener implements View.OnClickListener {

    public final int mode;

    public final AnswerActivity activity;

    public AnswerClickListener(AnswerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                AnswerActivity.onDeclineClick(activity, view);
            }
            break;
            case 1: {
                AnswerActivity.onAnswerClick(activity, view);
            }
            break;
            // Every mode besides 0 and 1 lands here, so an unexpected value hangs up.
            default: {
                AnswerActivity.onHangUpClick(activity, view);
            }
            break;
        }
    }
}
