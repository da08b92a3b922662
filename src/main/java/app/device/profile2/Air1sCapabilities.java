/*
 * Fills in the capability flags of the shared device profile. Each override returns true from a
 * constant field, except hasGestureControl, which always returns false. The field names don't
 * match the methods that read them, so change a flag through the method it feeds; for example,
 * hasLowLatency reads cameraSupported.
 */
package app.device.profile2;

public final class Air1sCapabilities extends Air1sDeviceProfile {
    public final boolean sleepSupported = true;
    public final boolean remoteSupported = true;
    public final boolean cameraSupported = true;
    public final boolean microphoneSupported = true;
    public final boolean volumeControllable = true;

    @Override
    public final boolean hasLowLatency() {
        return this.cameraSupported;
    }

    @Override
    public final boolean isEnabledByDefault() {
        return this.microphoneSupported;
    }

    @Override
    public final boolean hasBleControl() {
        return this.remoteSupported;
    }

    @Override
    public final boolean hasGestureControl() {
        return false;
    }

    @Override
    public final boolean hasSpatialAudio() {
        return this.volumeControllable;
    }

    @Override
    public final boolean supportsSpp() {
        return this.sleepSupported;
    }
}
