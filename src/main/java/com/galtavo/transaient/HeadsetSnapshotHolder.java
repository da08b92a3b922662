/*
 * Wraps a single HeadsetModuleSnapshot in a final field fixed at construction.
 */
package com.galtavo.transaient;

public final class HeadsetSnapshotHolder {
    public final HeadsetModuleSnapshot snapshot;

    public HeadsetSnapshotHolder(HeadsetModuleSnapshot headsetModuleSnapshot) {
        this.snapshot = headsetModuleSnapshot;
    }
}
