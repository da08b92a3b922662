/*
 * Immutable snapshot published through AdaptationManager's flow: the chosen profile, the earphone
 * transport override and where that decision came from, the firmware version, the TWS state it was
 * built from, and the colour scheme. Value equality over all six fields lets publish skip an
 * unchanged state, and copy builds variants that replace selected fields.
 */
package app.device.adaptation;

import transport.DecisionSource;
import kotlin.NoWhenBranchMatchedException;

import com.galtavo.entity.devices.TwsDeviceState;

import device.color.DeviceColor;
import app.device.profile2.Air1sDeviceProfile;

public final class AdaptationState {

    public final AdaptationConfig config;

    /**
     * Override chosen by a transport decision. Null means the profile's default preference applies
     * whenever the source uses the earphone transport.
     */
    public final ConnectionType earphoneTransport;

    /**
     * Null when no decision has been applied, in which case usesEarphoneTransport answers false.
     */
    public final DecisionSource transportSource;

    /**
     * 0 when unknown and for profiles that are not Air1s-style; positive values come from the
     * cache or from an earlier state.
     */
    public final int firmwareVersionCode;

    public final DeviceColor colorScheme;

    public final TwsDeviceState twsState;

    /**
     * Only the colour scheme is checked for null here; config, transport, source and TWS state are
     * stored as given.
     */
    public AdaptationState(AdaptationConfig config, ConnectionType earphoneTransport, DecisionSource transportSource, int firmwareVersionCode, TwsDeviceState twsState, DeviceColor deviceColorScheme) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceColorScheme, "deviceColorScheme");
        this.config = config;
        this.earphoneTransport = earphoneTransport;
        this.transportSource = transportSource;
        this.firmwareVersionCode = firmwareVersionCode;
        this.twsState = twsState;
        this.colorScheme = deviceColorScheme;
    }

    public final AdaptationConfig getConfig() {
        return this.config;
    }

    public final boolean usesEarphoneTransport() {
        boolean usesEarphone = false;
        DecisionSource transportSource = this.transportSource;
        if (transportSource != null) {
            // Sources are matched by declaration order: the first three use the earphone transport, the fourth does not
            switch (transportSource.ordinal()) {
                case 0:
                case 1:
                case 2:
                    usesEarphone = true;
                    break;
                case 3:
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
        return usesEarphone;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdaptationState)) {
            return false;
        }
        AdaptationState adaptationState = (AdaptationState) obj;
        // Profiles, TWS states and colours are compared with equals, while transport and source
        // are compared by identity.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.config, adaptationState.config) || this.earphoneTransport != adaptationState.earphoneTransport || this.transportSource != adaptationState.transportSource || this.firmwareVersionCode != adaptationState.firmwareVersionCode || !kotlin.jvm.internal.Intrinsics.areEqual(this.twsState, adaptationState.twsState) || !kotlin.jvm.internal.Intrinsics.areEqual(this.colorScheme, adaptationState.colorScheme)) {
            return false;
        }
        return true;
    }

    /**
     * The bits of mask pick which fields come from adaptationState: 1 config, 2 transport, 4 source, 8
     * firmware version, 16 twsState, 32 colorScheme. A clear bit takes the argument instead,
     * except twsState, which then becomes null.
     */
    public static AdaptationState copy(AdaptationState adaptationState, Air1sDeviceProfile air1sDeviceProfile, ConnectionType connectionType, DecisionSource decisionSource, int firmwareVersionCode, DeviceColor deviceColor, int mask) {
        AdaptationConfig config = air1sDeviceProfile;
        if ((mask & 1) != 0) {
            config = adaptationState.config;
        }
        if ((mask & 2) != 0) {
            connectionType = adaptationState.earphoneTransport;
        }
        if ((mask & 4) != 0) {
            decisionSource = adaptationState.transportSource;
        }
        if ((mask & 8) != 0) {
            firmwareVersionCode = adaptationState.firmwareVersionCode;
        }
        TwsDeviceState twsState = null;
        if ((mask & 16) != 0) {
            twsState = adaptationState.twsState;
        }
        if ((mask & 32) != 0) {
            deviceColor = adaptationState.colorScheme;
        }
        DeviceColor deviceColor2 = deviceColor;
        adaptationState.getClass();
        // Throws if the chosen config or colour is null; e.g. mask bit 1 clear with a null profile
        // argument fails here.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(config, "config");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deviceColor2, "deviceColorScheme");
        return new AdaptationState(config, connectionType, decisionSource, firmwareVersionCode, twsState, deviceColor2);
    }

    @Override
    public final int hashCode() {
        // Combines the same six fields as equals, hashing null members as 0, so equal states hash
        // alike.
        int hashCode = this.config.hashCode() * 31;
        ConnectionType connectionType = this.earphoneTransport;
        int transportHash = (hashCode + (connectionType == null ? 0 : connectionType.hashCode())) * 31;
        DecisionSource decisionSource = this.transportSource;
        int iHashCode = (transportHash + (decisionSource == null ? 0 : decisionSource.hashCode())) * 31;
        TwsDeviceState twsDeviceState = this.twsState;
        return this.colorScheme.hashCode() + ((((iHashCode) + Integer.hashCode(this.firmwareVersionCode)) * 31 + (twsDeviceState != null ? twsDeviceState.hashCode() : 0)) * 31);
    }

    public final String toString() {
        // The log labels differ from the field names, e.g. earphoneCommandTransportEffective
        // stands for earphoneTransport and deviceColorScheme for colorScheme.
        return "DeviceAdaptationState(config=" + this.config + ", earphoneCommandTransportEffective=" + this.earphoneTransport + ", earphoneTransportDecisionSource=" + this.transportSource + ", earphoneFirmwareVersionCode=" + this.firmwareVersionCode + ", twsState=" + this.twsState + ", deviceColorScheme=" + this.colorScheme + ")";
    }
}
