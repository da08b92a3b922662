/*
 * Holds the inputs that LinkRules.decide receives: the cause, the Bluetooth flag, the classic
 * elapsed and debounce times, the device state and an optional BLE-transport override. Value
 * equality covers all six fields.
 */
package app.tws2;

import com.galtavo.entity.devices.TwsDeviceState;
import com.galtavo.transaient.proider.net.HashCombiner;

public final class TwsLinkPolicyContext {
    public final LinkCause cause;
    public final boolean bluetoothEnabled;
    public final long classicTransientElapsedMs;
    public final long classicTransientDebounceMs;
    public final TwsDeviceState twsState;
    public final Boolean hasBleTransportUpOverride;

    public TwsLinkPolicyContext(LinkCause cause, boolean bluetoothEnabled, long classicTransientElapsedMs, long classicTransientDebounceMs, TwsDeviceState twsState, Boolean hasBleTransportUpOverride) {
        // Only twsState is null-checked. A null override means the caller supplied none, and
        // equals treats it as distinct from false.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(twsState, "twsState");
        this.cause = cause;
        this.bluetoothEnabled = bluetoothEnabled;
        this.classicTransientElapsedMs = classicTransientElapsedMs;
        this.classicTransientDebounceMs = classicTransientDebounceMs;
        this.twsState = twsState;
        this.hasBleTransportUpOverride = hasBleTransportUpOverride;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TwsLinkPolicyContext)) {
            return false;
        }
        TwsLinkPolicyContext other = (TwsLinkPolicyContext) obj;
        return this.cause == other.cause && this.bluetoothEnabled == other.bluetoothEnabled && this.classicTransientElapsedMs == other.classicTransientElapsedMs && this.classicTransientDebounceMs == other.classicTransientDebounceMs && kotlin.jvm.internal.Intrinsics.areEqual(this.twsState, other.twsState) && kotlin.jvm.internal.Intrinsics.areEqual(this.hasBleTransportUpOverride, other.hasBleTransportUpOverride);
    }

    public final int hashCode() {
        // Folds cause, the flag, both times and the state with multiplier 31. Cause uses the
        // enum's identity hash, so values can differ between runs but stay consistent with equals
        // within one run.
        int hash = (this.twsState.hashCode() + ((((HashCombiner.hashBoolean(this.bluetoothEnabled, this.cause.hashCode() * 31, 31)) + Long.hashCode(this.classicTransientElapsedMs)) * 31) + Long.hashCode(this.classicTransientDebounceMs)) * 31) * 31;
        Boolean override = this.hasBleTransportUpOverride;
        // A null override adds 0, matching equals, where two null overrides are equal.
        return hash + (override == null ? 0 : override.hashCode());
    }

    public final String toString() {
        return "TwsLinkPolicyContext(cause=" + this.cause + ", bluetoothEnabled=" + this.bluetoothEnabled + ", classicTransientElapsedMs=" + this.classicTransientElapsedMs + ", classicTransientDebounceMs=" + this.classicTransientDebounceMs + ", twsState=" + this.twsState + ", hasBleTransportUpOverride=" + this.hasBleTransportUpOverride + ")";
    }
}
