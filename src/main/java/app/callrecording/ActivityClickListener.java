/*
 * Routes clicks to one of two static handlers of OnlineCallRecordingActivity, chosen by the index
 * fixed at construction, so one listener class can serve several views.
 */
package app.callrecording;

import android.view.View;

import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final int index;
    public final OnlineCallRecordingActivity activity;
    public ActivityClickListener(OnlineCallRecordingActivity observerAftercall, int i) {
        this.index = i;
        this.activity = observerAftercall;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 goes to the language handler; every other value, negative ones included, opens
        // the mic setting dialog.
        switch (this.index) {
            case 0:
                OnlineCallRecordingActivity.onLanguageClick(this.activity, view);
                return;
            default:
                OnlineCallRecordingActivity.openMicSettingDialog(this.activity,view);
        }
    }
}
