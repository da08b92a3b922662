/*
 * Holds an immutable snapshot of eight boolean flags and three non-null address strings. The flags
 * cover last-EQ preservation, Bluetooth, BLE and SPP link state, UI linking, stale snapshot and
 * cached EQ. Equality and hashing cover all eleven fields, so two instances match only when every
 * flag and address matches. All fields are public, final and set once in the constructor.
 */
package app.headset.set;

import com.galtavo.transaient.proider.net.HashCombiner;
import kotlin.jvm.internal.Intrinsics;

public final class DefaultsUiSignature {
    public final boolean preserveLastEq;
    public final boolean btConnected;
    public final boolean earphoneBleConnected;
    public final boolean caseBleConnected;
    public final boolean earphoneSppConnected;
    public final String btMac;
    public final String earphoneBleMac;
    public final String caseBleMac;
    public final boolean earphoneBleLinkedForUi;
    public final boolean hasStaleDeviceSnapshot;
    public final boolean hasCachedEq;

    public DefaultsUiSignature(boolean preserveLastEq, boolean btConnected, boolean earphoneBleConnected, boolean caseBleConnected, boolean earphoneSppConnected, String btMac, String earphoneBleMac, String caseBleMac, boolean earphoneBleLinkedForUi, boolean hasStaleDeviceSnapshot, boolean hasCachedEq) {
        // A null address throws before any field is assigned, so no partly built instance can
        // exist.
        Intrinsics.checkNotNullParameter(btMac, "btMac");
        Intrinsics.checkNotNullParameter(earphoneBleMac, "earphoneBleMac");
        Intrinsics.checkNotNullParameter(caseBleMac, "caseBleMac");
        this.preserveLastEq = preserveLastEq;
        this.btConnected = btConnected;
        this.earphoneBleConnected = earphoneBleConnected;
        this.caseBleConnected = caseBleConnected;
        this.earphoneSppConnected = earphoneSppConnected;
        this.btMac = btMac;
        this.earphoneBleMac = earphoneBleMac;
        this.caseBleMac = caseBleMac;
        this.earphoneBleLinkedForUi = earphoneBleLinkedForUi;
        this.hasStaleDeviceSnapshot = hasStaleDeviceSnapshot;
        this.hasCachedEq = hasCachedEq;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DefaultsUiSignature)) {
            return false;
        }
        DefaultsUiSignature other = (DefaultsUiSignature) obj;
        // Flags are compared before the strings, so a mismatched primitive returns early.
        // Intrinsics.areEqual compares the addresses by value with equals, not by reference.
        if (this.preserveLastEq != other.preserveLastEq) {
            return false;
        }
        if (this.btConnected != other.btConnected) {
            return false;
        }
        if (this.earphoneBleConnected != other.earphoneBleConnected) {
            return false;
        }
        if (this.caseBleConnected != other.caseBleConnected) {
            return false;
        }
        if (this.earphoneSppConnected != other.earphoneSppConnected) {
            return false;
        }
        if (!Intrinsics.areEqual(this.btMac, other.btMac)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.earphoneBleMac, other.earphoneBleMac)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.caseBleMac, other.caseBleMac)) {
            return false;
        }
        if (this.earphoneBleLinkedForUi != other.earphoneBleLinkedForUi) {
            return false;
        }
        if (this.hasStaleDeviceSnapshot != other.hasStaleDeviceSnapshot) {
            return false;
        }
        // This last flag comparison is the result, so reaching this line means the other ten
        // fields already matched.
        return this.hasCachedEq == other.hasCachedEq;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the same order as equals, starting from the first flag times 31.
        // With preserveLastEq true that seed is 1231 * 31 = 38161; with false it is 1237 * 31 =
        // 38347. Each later flag step is given the running value and 31.
        int result = Boolean.hashCode(this.preserveLastEq) * 31;
        result = HashCombiner.combine(this.btConnected, result, 31);
        result = HashCombiner.combine(this.earphoneBleConnected, result, 31);
        result = HashCombiner.combine(this.caseBleConnected, result, 31);
        result = HashCombiner.combine(this.earphoneSppConnected, result, 31);
        // Each address adds its hash to the running value, and the sum is multiplied by 31, so the
        // same string in a different field lands at a different weight. A null string would add 0,
        // and the int arithmetic wraps silently on overflow.
        result = ((result) + java.util.Objects.hashCode(this.btMac)) * 31;
        result = ((result) + java.util.Objects.hashCode(this.earphoneBleMac)) * 31;
        result = ((result) + java.util.Objects.hashCode(this.caseBleMac)) * 31;
        result = HashCombiner.combine(this.earphoneBleLinkedForUi, result, 31);
        result = HashCombiner.combine(this.hasStaleDeviceSnapshot, result, 31);
        // The final flag's hash is added with no further multiply. With every other field fixed,
        // the result therefore differs by 6 between hasCachedEq true (1231) and false (1237).
        return Boolean.hashCode(this.hasCachedEq) + result;
    }

    @Override
    public final String toString() {
        return "DefaultsUiSignature(preserveLastEq=" + this.preserveLastEq + ", btConnected=" + this.btConnected + ", earphoneBleConnected=" + this.earphoneBleConnected + ", caseBleConnected=" + this.caseBleConnected + ", earphoneSppConnected=" + this.earphoneSppConnected + ", btMac=" + this.btMac + ", earphoneBleMac=" + this.earphoneBleMac + ", caseBleMac=" + this.caseBleMac + ", earphoneBleLinkedForUi=" + this.earphoneBleLinkedForUi + ", hasStaleDeviceSnapshot=" + this.hasStaleDeviceSnapshot + ", hasCachedEq=" + this.hasCachedEq + ")";
    }
}
