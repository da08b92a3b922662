/*
 * Describes one earphone model to the adaptation layer through fixed capability flags, black and
 * white color presets, a BLE default connection and a model code. matchesDevice decides whether a
 * reported TwsDeviceState belongs to this model. getImageName shows the device's own name, or a
 * fixed name when the device reports none.
 */
package app.device3;

import android.text.TextUtils;

import app.ble.connect.DeviceHelper;
import app.device.adaptation.ConnectionType;
import app.device.adaptation.AdaptationConfig;
import device.color.DeviceColor;

import app.reflect.CompatUtils;
import com.galtavo.entity.devices.TwsDeviceState;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

import java.math.BigInteger;
import java.util.List;

/**
 * Adaptation configuration for the Air 1 earphones. A device matches by its exact
 * name, or by a name pattern together with a Bluetooth MAC address range.
 */
public final class Air1Profile implements AdaptationConfig {

    /**
     * The pattern is case-insensitive and is used with containsMatchIn, so it can match anywhere
     * in a name; for example, "My Nimbus Air 2" matches.
     */
    public static final Regex NAME_PATTERN =
            new Regex("(?i)\\s*Nimbus\\s*air\\s*\\d*");

    public final String modelId = "air1";

    public final List<DeviceColor> presets = CollectionsKt.listOf(new DeviceColor[]{
            DeviceHelper.createBlackTheme(),
            DeviceHelper.createWhiteTheme()
    });

    public final List extras = EmptyList.INSTANCE;

    public final boolean supportsBond = true;

    public final boolean supportsRename = true;

    public final ConnectionType connectionType = ConnectionType.BLE;

    @Override
    public final String getTitle() {
        // The title is the model id "air1", which is separate from the code returned by
        // getModelName.
        return modelId;
    }

    @Override
    public final boolean isVisible() {
        return false;
    }

    @Override
    public final List<DeviceColor> getSupportedColors() {
        return presets;
    }

    @Override
    public final List getSupportedModes() {
        return extras;
    }

    /**
     * Backed by supportsBond, so this always reports true.
     */
    @Override
    public final boolean isWirelessCharging() {
        return supportsBond;
    }

    @Override
    public final boolean isEnabledByDefault() {
        return false;
    }

    @Override
    public final boolean hasGestureControl() {
        // Backed by supportsRename, so this always reports true.
        return supportsRename;
    }

    @Override
    public final boolean hasSpatialAudio() {
        return false;
    }

    @Override
    public final boolean hasLowLatency() {
        return false;
    }

    @Override
    public final boolean hasPhysicalButton() {
        return false;
    }

    @Override
    public final boolean hasEqSupport() {
        return false;
    }

    @Override
    public final ConnectionType getDefaultPreference() {
        return connectionType;
    }

    @Override
    public final String getModelName() {
        return "DB-EPCO1-A1";
    }

    @Override
    public final String getImageName(TwsDeviceState twsState) {
        // A null state, a null name or a blank name all fall back to "Nimbus Air 1"; for example,
        // a name of "  " gives that fallback.
        String resolved = twsState != null ? twsState.getName() : null;
        String result = resolved != null && !StringsKt.isBlank(resolved) ? resolved : null;
        return result == null ? "Nimbus Air 1" : result;
    }

    @Override
    public final boolean hasBleControl() {
        return false;
    }

    @Override
    public final boolean supportsSpp() {
        return false;
    }

    @Override
    public final boolean hasAncCapability() {
        return false;
    }

    @Override
    public final boolean hasFirmwareUpdate() {
        return false;
    }

    @Override
    public final boolean matchesDevice(TwsDeviceState twsState) {
        Intrinsics.checkNotNullParameter(twsState, "twsState");
        String deviceName = twsState.getName();
        // The name must be non-null, or length() throws; an empty name is rejected before any
        // pattern check.
        if (deviceName.length() == 0) return false;
        if (TextUtils.equals(deviceName, "Nimbus Air 1")) return true;
        // A name that matches the pattern is accepted outright when no MAC is reported; when a MAC
        // is present, it must also fall in the range below.
        if (NAME_PATTERN.containsMatchIn(deviceName)) {
            String macAddress = twsState.getBtMac();
            if (!TextUtils.isEmpty(macAddress)) {
                // A MAC that normalizes to null or fails isValidMac rejects the device.
                String cleaned = CompatUtils.normalizeMac(macAddress);
                if (cleaned == null) return false;
                if (!CompatUtils.isValidMac(cleaned)) return false;
                // Only MAC addresses in the F10203xxxxxx range count as a match.
                BigInteger macBig = new BigInteger(cleaned, 16);
                // The BigInteger parse reads cleaned as base-16 digits, so any separator or other
                // non-hex character would throw NumberFormatException.
                BigInteger lowerBound = new BigInteger("F10203000000", 16);
                BigInteger upperBound = new BigInteger("F10203FFFFFF", 16);
                // Both bounds are inclusive: F10203ABCDEF lies inside and matches, while
                // F10204000000 is above the upper bound and does not.
                return macBig.compareTo(lowerBound) >= 0 && macBig.compareTo(upperBound) <= 0;
            }
            return true;
        }
        return false;
    }
}
