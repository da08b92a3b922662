/*
 * Groups three headset connection collaborators into one value object with field-by-field
 * equality, a hash and a readable toString. Each constructor argument is stored in a field of
 * another declared type, so it must be assignable to that type.
 */
package com.galtavo.transaient;

import com.zenderex.atmosphere.headset.CabGattRecovery;
import com.zenderex.atmosphere.headset.BluetoothConnectionManager;
import com.zenderex.atmosphere.headset.EarphoneConnectionController;

import headset.state.BluetoothConnectionController;
import headset.state.EarphoneBindAdapter;
import headset.state.EarphoneConnectionHandler;

public final class ConnectivityModuleSlice {
    public final EarphoneConnectionController facade;
    public final BluetoothConnectionManager lifecycle;
    public final CabGattRecovery recovery;

    public ConnectivityModuleSlice(EarphoneBindAdapter earphoneBindAdapter, BluetoothConnectionController bluetoothConnectionController, EarphoneConnectionHandler earphoneConnectionHandler) {
        this.facade = earphoneBindAdapter;
        this.lifecycle = bluetoothConnectionController;
        this.recovery = earphoneConnectionHandler;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity short-cuts the comparison. Otherwise all three fields must match through
        // areEqual, which also treats two nulls as equal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConnectivityModuleSlice)) {
            return false;
        }
        ConnectivityModuleSlice connectivityModuleSlice = (ConnectivityModuleSlice) obj;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.facade, connectivityModuleSlice.facade)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.lifecycle, connectivityModuleSlice.lifecycle)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.recovery, connectivityModuleSlice.recovery)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes (facade*31 + lifecycle)*31 + recovery, with int overflow wrapping; for example,
        // hashes 1, 2 and 3 give 33*31+3 = 1026. Every field is dereferenced here, so hashing
        // needs all three to be non-null.
        return this.recovery.hashCode() + ((this.lifecycle.hashCode() + (this.facade.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ConnectivityModuleSlice(facade=" + this.facade + ", lifecycle=" + this.lifecycle + ", recovery=" + this.recovery + ")";
    }
}
