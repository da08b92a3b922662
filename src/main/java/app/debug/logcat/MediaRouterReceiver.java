/*
 * Broadcast receiver for an AudioDeviceDetect, working in one of two modes. In the default mode,
 * each broadcast is wrapped in a DispatchRunnable with code 20 and posted to the detector's work
 * handler. In the other mode, intents without an action are rejected with an error log. The rest
 * run refreshDevices on that handler, which reloads the device list and notifies the detector.
 */
package app.debug.logcat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.phonetic.DispatchRunnable;

import com.galtavo.transaient.ext.Log;

public final class MediaRouterReceiver extends BroadcastReceiver {

    public final AudioDeviceDetect detector;

    /** {@code 0}: default receiver, anything else: media router receiver that validates the intent */
    public int mode;

    public static final int DEFAULT_MODE = 0;

    public MediaRouterReceiver(AudioDeviceDetect detect) {
        this(detect, DEFAULT_MODE);
    }

    /**
     * The second argument is never read; this overload only selects mode 1, the validating mode.
     */
    public MediaRouterReceiver(AudioDeviceDetect detect, Object ignored) {
        this(detect, 1);
    }

    public MediaRouterReceiver(AudioDeviceDetect detect, int mode) {
        super();
        this.mode = mode;
        detector = detect;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mode) {
            case DEFAULT_MODE:
                detector.workHandler.post(new DispatchRunnable(20, this, intent));
                break;
            default:
                if (intent != null && intent.getAction() != null) {
                    detector.workHandler.post(() -> refreshDevices(intent));
                } else {
                    Log.e("AudioDeviceDetect:MediaRouterServiceBroadcastReceiver, invaild intent");
                }
                break;
        }
    }

    /** The device list is read again and shown, and the notification check runs. */
    public void refreshDevices(Intent intent) {
        Log.i("AudioDeviceDetect:receive " + (intent == null ? null : intent.getAction()));
        detector.devices = AudioDeviceDetect.sharedHelper.getDeviceList();
        detector.notifyDeviceChanged();
    }
}
