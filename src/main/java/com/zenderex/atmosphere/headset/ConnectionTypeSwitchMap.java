/*
 * Builds a static int table, sized to the number of ConnectionType constants, that switch code
 * indexes by an enum constant's position to get a branch number such as 1 or 2.
 */
package com.zenderex.atmosphere.headset;

import app.device.adaptation.ConnectionType;

public abstract class ConnectionTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    // Maps enum positions to the branch numbers used by switch statements
    static {
        int[] mapping = new int[ConnectionType.values().length];
        // Each assignment is wrapped so that a NoSuchFieldError from a missing constant leaves
        // that slot at 0 instead of failing class initialization.
        try {
            ConnectionType type = ConnectionType.BLE;
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ConnectionType type = ConnectionType.BLE;
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
