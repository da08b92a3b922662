/*
 * Posts one of two BLE transport actions as a Runnable. Kind 0 sends the next fragment for an
 * updater, and kind 1 marks the transport connected and passes it a connection callback. The
 * constructor you call sets kind, so payload always holds the type that run casts it to.
 */
package com.dalsaria.aw01.ext.cabota;

/**
 * Lambda 替代类 — CabBleOtaUpdater.BleTransport 相关 Runnable
 */
public final class BleTransportRunnable implements Runnable {

    public final int kind;
    public final CabBleOtaUpdater.BleTransport transport;
    /**
     * This holds the CabBleOtaUpdater for kind 0 or the ConnectionCallback for kind 1, and run
     * casts it by kind.
     */
    public final Object payload;

    public BleTransportRunnable(CabBleOtaUpdater.BleTransport transport, CabBleOtaUpdater.ConnectionCallback cb) {
        this.kind = 1;
        this.transport = transport;
        this.payload = cb;
    }

    public BleTransportRunnable(CabBleOtaUpdater updater, CabBleOtaUpdater.BleTransport transport) {
        this.kind = 0;
        this.payload = updater;
        this.transport = transport;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                CabBleOtaUpdater.BleTransport.sendNextFragment((CabBleOtaUpdater) payload, transport);
                break;
            default:
                CabBleOtaUpdater$BleTransport$onInnerStart$1.markConnected(transport, (CabBleOtaUpdater.ConnectionCallback) payload);
                break;
        }
    }
}
