/*
 * Handles one batch of added or removed audio devices on the detector's work handler. Both paths
 * scan the batch for type-14 devices to set or clear the detector's notificationShown flag. They
 * then reload the detector's device list from the shared helper and, if shouldNotify allows, tell
 * the detector the devices changed. The removal path also clears the helper's registered virtual
 * device before reloading.
 */
package app.debug.logcat;

import android.media.AudioDeviceInfo;

import com.galtavo.transaient.ui.test.AudioDevice;
import com.galtavo.transaient.ui.test.AudioManagerApi;

import com.galtavo.transaient.ext.Log;

import java.util.Set;

public final class AudioDevicesChangeRunnable implements Runnable {

    public final AudioDevicesCallback listener;

    /** {@code 0}: devices were added, anything else: devices were removed */
    public final int mode;

    public final AudioDeviceInfo[] devices;

    public AudioDevicesChangeRunnable(AudioDevicesCallback callback, AudioDeviceInfo[] deviceInfos, int changeMode){
        mode = changeMode;
        listener = callback;
        devices = deviceInfos;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                Log.i("AudioDeviceDetect:onAudioDevicesAdded");
                for (AudioDeviceInfo deviceInfo: devices){
                    // Any single type-14 device in the batch sets the flag; in this branch it is
                    // only ever set to true.
                    if (deviceInfo.getType() == 14) {
                        listener.detector.notificationShown = true;
                    }
                    Log.i("AudioDeviceDetect:addedDevices: " + deviceInfo.getProductName());
                }
                // The whole list is reloaded from the helper rather than built from the batch.
                listener.detector.devices = AudioDeviceDetect.sharedHelper.getDeviceList();
                if (listener.detector.shouldNotify()) {
                    Log.i("AudioDeviceDetect:running in onAudioDevicesAdded");
                    AudioDeviceDetect detector = listener.detector;
                    // A null or empty list skips the notification, and only an error is logged.
                    if (detector.devices != null && !detector.devices.isEmpty()) {
                        Log.i("AudioDeviceDetect:mAudioDevices size\uff1a" + detector.devices.size());
                        detector.notifyDeviceChanged();
                    } else {
                        Log.e("AudioDeviceDetect:audio device list is null or empty");
                    }
                } else {
                    Log.i("AudioDeviceDetect:not start notify");
                }
                break;
            default:
                Log.i("AudioDeviceDetect:onAudioDevicesRemoved");
                for (AudioDeviceInfo deviceInfo: devices) {
                    if (deviceInfo.getType() == 14) {
                        listener.detector.notificationShown = false;
                    }
                }
                AudioManagerApi helper = AudioDeviceDetect.sharedHelper;
                // Clearing comes before the reload, so the new list is read after the virtual
                // device registration is dropped.
                helper.clearRegisterVirtualDevice();
                listener.detector.devices = AudioDeviceDetect.sharedHelper.getDeviceList();
                if (listener.detector.shouldNotify()) {
                    AudioDevice builtIn = AudioDeviceDetect.sharedHelper.getCurrentDevice();
                    // The current device only affects logging. notifyDeviceChanged runs even with
                    // an empty list here, unlike the added path.
                    if (builtIn != null) {
                        Log.i("AudioDeviceDetect:not support bluetooth SCO record");
                    }
                    listener.detector.notifyDeviceChanged();
                } else {
                    Log.i("AudioDeviceDetect:do not need notify");
                }
                break;
        }
    }
}
