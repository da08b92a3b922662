package audio.route;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import io.reactivex.disposables.c;

public final class DeviceChangeCallback extends AudioDeviceCallback {
    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        c.j(addedDevices, "addedDevices");
        super.onAudioDevicesAdded(addedDevices);
        AudioRouteInspector.findCurrentDevice();
    }

    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        c.j(removedDevices, "removedDevices");
        super.onAudioDevicesRemoved(removedDevices);
    }
}
