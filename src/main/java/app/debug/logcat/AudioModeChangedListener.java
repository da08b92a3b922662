/*
 * Relays audio mode changes to an AudioDeviceDetect. On its work handler, the new mode is stored
 * on the detector before postCheck runs, so the check sees the updated mode.
 */
package app.debug.logcat;

import android.media.AudioManager.OnModeChangedListener;

public final class AudioModeChangedListener implements OnModeChangedListener {

    public final AudioDeviceDetect detector;

    public AudioModeChangedListener(AudioDeviceDetect detect) {
        detector = detect;
    }

    @Override
    public void onModeChanged(int mode) {
        detector.workHandler.post(() -> {
            detector.mode = mode;
            detector.postCheck();
        });
    }
}
