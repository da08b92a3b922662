package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

/** Stand-in for FastBle (not served by any registry): a scanned or known BLE device, keyed by its MAC. */
public class BleDevice {
    private final BluetoothDevice device;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMac() {
        return device == null ? null : device.getAddress();
    }

    @Override
    public String toString() {
        return "BleDevice{" + getMac() + "}";
    }
}
