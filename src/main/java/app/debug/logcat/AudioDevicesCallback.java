/*
 * Forwards the platform's audio device added and removed callbacks to an AudioDeviceDetect. Each
 * change is posted to that detector's work handler as an AudioDevicesChangeRunnable, with mode 0
 * for added and 1 for removed, so the handling runs on the handler's thread.
 */
package app.debug.logcat;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

public final class AudioDevicesCallback extends AudioDeviceCallback {

    public final AudioDeviceDetect detector;

    public AudioDevicesCallback(AudioDeviceDetect detect){
        detector = detect;
    }

    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        super.onAudioDevicesAdded(addedDevices);
        detector.workHandler.post(new AudioDevicesChangeRunnable(this, addedDevices, 0));
    }

    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        super.onAudioDevicesRemoved(removedDevices);
        detector.workHandler.post(new AudioDevicesChangeRunnable(this, removedDevices, 1));
    }
}
