/*
 * Runs one deferred step of a CommonBluetoothService on whichever thread executes it. Kind 0
 * releases the deferred connect task, and every other kind drains the deferred write queue.
 */
package com.dalsaria.aw01.services.bluetooth.core;

/**
 * Lambda 替代类 — CommonBluetoothService 相关 Runnable
 */
public final class CommonBluetoothTaskRunnable implements Runnable {

    public final int kind;
    public final CommonBluetoothService service;

    public CommonBluetoothTaskRunnable(CommonBluetoothService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                CommonBluetoothService.releaseDeferredConnectTask(service);
                break;
            default:
                CommonBluetoothService.drainDeferredWriteQueue(service);
                break;
        }
    }
}
