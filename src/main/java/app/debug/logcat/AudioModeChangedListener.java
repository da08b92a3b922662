package app.debug.logcat;

import android.media.AudioManager.OnModeChangedListener;

public final class AudioModeChangedListener implements OnModeChangedListener {

    public final AudioDeviceDetect detector;

    public AudioModeChangedListener(AudioDeviceDetect detect) {
        detector = detect;
    }

    @Override
    public void onModeChanged(int mode) {
        // The mode change is handed to the work handler rather than handled on the calling thread.
        detector.workHandler.post(new androidx.viewpager2.widget.p_2(mode, 2, detector));
    }
}
