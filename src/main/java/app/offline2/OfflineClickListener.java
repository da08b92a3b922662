/*
 * One click listener class serving several views of the offline transcription activity. The action
 * number fixed at construction picks which of the activity's static click handlers receives the
 * activity and the clicked view.
 */
package app.offline2;

import android.view.View;

import com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity;

public final class OfflineClickListener implements View.OnClickListener {
    public final int action;
    public final OfflineTranscriptionActivity activity;

    /**
     * The listener keeps a reference to the activity for as long as whatever holds the listener
     * keeps it.
     */
    public OfflineClickListener(OfflineTranscriptionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        OfflineTranscriptionActivity offlineTranscriptionActivity = this.activity;
        switch (action) {
            case 0:
                OfflineTranscriptionActivity.onFirstClick(offlineTranscriptionActivity, v);
                return;
            case 1:
                OfflineTranscriptionActivity.onSecondClick(offlineTranscriptionActivity, v);
                return;
            case 2:
                OfflineTranscriptionActivity.onThirdClick(offlineTranscriptionActivity, v);
                return;
            case 3:
                OfflineTranscriptionActivity.onFourthClick(offlineTranscriptionActivity, v);
                return;
            // Any action outside 0 to 3, including negative values, goes to onOtherClick.
            default:
                OfflineTranscriptionActivity.onOtherClick(offlineTranscriptionActivity, v);
                return;
        }
    }
}
