/*
 * Routes a click to one of three static handlers on BeginnerTranscriptionView, picked by the kind
 * given at construction and applied to the stored view.
 */
package beginner.guide;

import android.view.View;

import com.galtavo.transaient.ui.guide.BeginnerTranscriptionView;

public final class BeginnerTranscriptionClickListener implements View.OnClickListener {
    public final int kind;
    public final BeginnerTranscriptionView view;

    public BeginnerTranscriptionClickListener(BeginnerTranscriptionView beginnerTranscriptionView, int i) {
        this.kind = i;
        this.view = beginnerTranscriptionView;
    }

    @Override
    public final void onClick(View v) {
        int i = this.kind;
        BeginnerTranscriptionView beginnerTranscriptionView = this.view;
        // Kind 0 goes to onRecordingTextClick and 1 to onRealTimeClick, which gets no clicked
        // view; any other value, such as 2 or -1, falls to onCallRecordingClick.
        switch (i) {
            case 0:
                BeginnerTranscriptionView.onRecordingTextClick(beginnerTranscriptionView, v);
                return;
            case 1:
                BeginnerTranscriptionView.onRealTimeClick(beginnerTranscriptionView);
                return;
            default:
                BeginnerTranscriptionView.onCallRecordingClick(beginnerTranscriptionView, v);
                return;
        }
    }
}
