/*
 * Audio device listener that reruns AudioRouteInspector's current-device lookup when devices are
 * added; removals go only to the base method.
 */
package audio.route;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceChangeCallback extends AudioDeviceCallback {
    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        Intrinsics.checkNotNullParameter(addedDevices, "addedDevices");
        super.onAudioDevicesAdded(addedDevices);
        // The returned device is not kept; the lookup's log lines record which route is current.
        AudioRouteInspector.findCurrentDevice();
    }

    @Override // android.media.AudioDeviceCallback
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        Intrinsics.checkNotNullParameter(removedDevices, "removedDevices");
        super.onAudioDevicesRemoved(removedDevices);
    }
}
