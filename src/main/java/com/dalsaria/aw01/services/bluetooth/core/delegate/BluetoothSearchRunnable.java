/*
 * Stops an active search of a BluetoothSearchDelegate when posted. Kind 0 stops the BLE scan, and
 * any other kind stops classic discovery.
 */
package com.dalsaria.aw01.services.bluetooth.core.delegate;

/**
 * Lambda 替代类 — BluetoothSearchDelegate 停止扫描回调
 */
public final class BluetoothSearchRunnable implements Runnable {

    public final int kind;
    public final BluetoothSearchDelegate delegate;

    public BluetoothSearchRunnable(BluetoothSearchDelegate delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                BluetoothSearchDelegate.runStopBleScan(delegate);
                break;
            default:
                BluetoothSearchDelegate.runStopDiscovery(delegate);
                break;
        }
    }
}
