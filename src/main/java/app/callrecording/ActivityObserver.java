/*
 * Forwards each Observer change to one of two static handlers of OnlineCallRecordingActivity,
 * picked by the index given at construction.
 */
package app.callrecording;

import androidx.lifecycle.Observer;

import app.note.NoteSaveEvent;

import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.ui.transcription.online.OnlineCallRecordingActivity;

public final class ActivityObserver implements Observer {
    public final int index;
    public final OnlineCallRecordingActivity activity;


    public ActivityObserver(OnlineCallRecordingActivity observerAftercall, int i) {
        this.index = i;
        this.activity = observerAftercall;
    }

    @Override
    public final void onChanged(Object obj) {
        // Index 0 casts the value to NoteSaveEvent and any other index to TwsDeviceState; the cast
        // throws ClassCastException on a value of another type, so each instance must observe a
        // source of the matching type.
        switch (this.index) {
            case 0:
                OnlineCallRecordingActivity.onSaveEventChanged(this.activity, (NoteSaveEvent) obj);
                return;
            default:
                OnlineCallRecordingActivity.onBluetoothStateChanged(this.activity, (TwsDeviceState) obj);
        }
    }
}
