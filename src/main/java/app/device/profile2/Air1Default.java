package app.device.profile2;

/**
 * The Air 1S profile on firmware below 130 (and before its firmware version is known): none of the
 * feature flags that Air1sCapabilities adds for newer firmware.
 */
public final class Air1Default extends Air1sDeviceProfile {

    @Override
    public final boolean supportsSpp() {
        return false;
    }

    @Override
    public final boolean hasBleControl() {
        return false;
    }

    @Override
    public final boolean hasLowLatency() {
        return false;
    }

    @Override
    public final boolean isEnabledByDefault() {
        return false;
    }

    @Override
    public final boolean hasSpatialAudio() {
        return false;
    }

    @Override
    public final boolean hasGestureControl() {
        return false;
    }
}
