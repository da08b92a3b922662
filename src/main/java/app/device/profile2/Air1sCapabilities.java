package app.device.profile2;

/**
 * Adds feature flags to the Air 1S profile. Camera, microphone, remote, volume and sleep are
 * always on, and gesture support is always off.
 */
public final class Air1sCapabilities extends Air1sDeviceProfile {
    public final boolean sleepSupported = true;
    public final boolean remoteSupported = true;
    public final boolean cameraSupported = true;
    public final boolean microphoneSupported = true;
    public final boolean volumeControllable = true;

    @Override
    public final boolean isCameraSupported() {
        return this.cameraSupported;
    }

    @Override
    public final boolean isMicrophoneSupported() {
        return this.microphoneSupported;
    }

    @Override
    public final boolean isRemoteSupported() {
        return this.remoteSupported;
    }

    @Override
    public final boolean isGestureSupported() {
        return false;
    }

    @Override
    public final boolean isVolumeControllable() {
        return this.volumeControllable;
    }

    @Override
    public final boolean isSleepSupported() {
        return this.sleepSupported;
    }
}
