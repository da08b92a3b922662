/*
 * Describes one earbud model to the adaptation layer. The flags, title, model name, SPP as the
 * default connection and the black and white color themes are fixed by field initializers or the
 * constructor. matchesDevice decides from a device state's name and Bluetooth address whether a
 * device is this model, and getImageName uses the device's own name, falling back to a fixed one.
 * Subclasses supply the remaining capability methods.
 */
package app.device.profile2;

import android.text.TextUtils;

import app.device.adaptation.AdaptationConfig;
import app.device.adaptation.ConnectionType;

import device.color.DeviceColor;

import app.reflect.CompatUtils;
import com.galtavo.entity.devices.TwsDeviceState;

import app.ble.connect.DeviceHelper;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import java.math.BigInteger;
import java.util.List;

public abstract class Air1sDeviceProfile implements AdaptationConfig {
    public final List supportedColors;
    public final String modelId = "air1";
    public final boolean firmwareUpdatable = true;
    public final boolean pairable = true;
    public final boolean connectable = true;
    public final boolean reconnectable = true;
    public final boolean autoConnect = true;
    public final ConnectionType transport;

    @Override
    public final ConnectionType getDefaultPreference() {
        return this.transport;
    }

    @Override
    public final String getTitle() {
        return this.modelId;
    }

    @Override
    public final boolean hasFirmwareUpdate() {
        return this.firmwareUpdatable;
    }

    @Override
    public final boolean isWirelessCharging() {
        return this.pairable;
    }

    @Override
    public final boolean isVisible() {
        return this.connectable;
    }

    @Override
    public final boolean hasEqSupport() {
        return this.reconnectable;
    }

    @Override
    public final boolean hasAncCapability() {
        return this.autoConnect;
    }

    @Override
    public final boolean hasPhysicalButton() {
        return false;
    }

    @Override
    public final List getSupportedColors() {
        return this.supportedColors;
    }

    /**
     * getSupportedModes returns this shared empty list, so the profile offers no modes.
     */
    public final List defaultSettings = EmptyList.INSTANCE;

    @Override
    public final List getSupportedModes() {
        return this.defaultSettings;
    }

    /**
     * Whole-name match: case-insensitive, with optional spaces around and inside the model name,
     * then optionally at least one space and any suffix. So the model name followed by " Pro"
     * passes, while the model name with text before it does not.
     */
    public static final Regex exactNamePattern = new Regex("(?i)^\\s*Nordvale\\s*Air\\s*1S(?:\\s+.+)?$");
    /**
     * Looser match anywhere in the name; a name that passes only this one must also pass the
     * address check in matchesDevice.
     */
    public static final Regex containsNamePattern = new Regex("(?i)\\s*Nordvale\\s*Air\\s*1S");

    @Override
    public final boolean matchesDevice(TwsDeviceState state) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, "twsState");
        String name = state.getName();
        int length = name.length();
        // An empty name can't be this model.
        if (length == 0) {
            return false;
        } else if (exactNamePattern.matches(name)) {
            return true;
        } else if (containsNamePattern.containsMatchIn(name)) {
            String macStr = state.getBtMac();
            // With no address to check, a name that contains the model name is accepted.
            if (!TextUtils.isEmpty(macStr)) {
                String normalizedMac = CompatUtils.normalizeMac(macStr);
                if (normalizedMac == null) {
                    return false;
                } else if (!CompatUtils.isValidMac(normalizedMac)) {
                    return false;
                } else {
                    // Only Bluetooth addresses inside this range belong to the model.
                    BigInteger macValue = new BigInteger(normalizedMac, 16);
                    BigInteger lowerBound = new BigInteger("F20203040666", 16);
                    BigInteger upperBound = new BigInteger("F20203FFFFFF", 16);
                    return macValue.compareTo(lowerBound) >= 0 && macValue.compareTo(upperBound) <= 0 ? true : false;
                }
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public final String getImageName(TwsDeviceState twsDeviceState) {
        String deviceName = null;
        String resourceName = twsDeviceState != null ? twsDeviceState.getName() : null;
        // A blank name such as "   " counts as missing, like a null state or a null name, and
        // yields the fixed fallback name.
        if (resourceName != null && !StringsKt.isBlank(resourceName)) {
            deviceName = resourceName;
        }
        return deviceName == null ? "Nordvale Air 1s" : deviceName;
    }

    @Override
    public final String getModelName() {
        return "DB-EPCO1-B1";
    }

    /**
     * A profile holds no state of its own, so two of one class are the same config: AdaptationManager
     * makes a new one on every update and tells its listener only when the config changes.
     */
    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }

    /**
     * Builds the color list with the black theme first, then white; the transport is always SPP.
     */
    public Air1sDeviceProfile() {
        List colors = CollectionsKt.listOf(new DeviceColor[]{DeviceHelper.createBlackTheme(), DeviceHelper.createWhiteTheme()});
        this.supportedColors = colors;
        this.transport = ConnectionType.SPP;
    }
}
