/*
 * Runnable that closes the offline transcription activity by calling finish on it when run.
 */
package app.offline2;

import com.galtavo.transaient.ui.main_offline.OfflineTranscriptionActivity;

public final class OfflineFinishTask implements Runnable {
    public final int action;
    public final OfflineTranscriptionActivity activity;

    public OfflineFinishTask(OfflineTranscriptionActivity offlineTranscriptionActivity, int action) {
        this.action = action;
        this.activity = offlineTranscriptionActivity;
    }

    @Override
    public final void run() {
        // Whatever action was given, run ends in exactly one finish call.
        if (this.action != 0) {
            this.activity.finish();
        } else {
            this.activity.finish();
        }
    }
}
