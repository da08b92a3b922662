package app.device.adaptation;

import com.galtavo.entity.devices.TwsDeviceState;

import java.util.List;

public interface AdaptationConfig {
    /**
     * AdaptationStrategies takes the first implementation in its list that returns true.
     */
    boolean matchesDevice(TwsDeviceState twsdevicestate);

    String getTitle();

    String getImageName(TwsDeviceState twsdevicestate);

    String getModelName();

    List getSupportedColors();

    List getSupportedModes();

    boolean isWirelessCharging();

    boolean supportsSpp();

    boolean hasFirmwareUpdate();

    boolean isEnabledByDefault();

    boolean isVisible();

    /**
     * Used whenever the state stores no explicit transport.
     */
    ConnectionType getDefaultPreference();

    boolean hasEqSupport();

    boolean hasAncCapability();

    boolean hasLowLatency();

    boolean hasSpatialAudio();

    boolean hasGestureControl();

    boolean hasPhysicalButton();

    boolean hasBleControl();

    /**
     * Read by the conference route interceptor; no device profile holds a conference flag, so every
     * profile answers false and the conference route opens as it is.
     */
    default boolean supportsConference() {
        return false;
    }
}
