/*
 * Defers a socket connection event on an EarphoneSocketConnectBridge. Kind 0 runs the
 * connect-success task, kind 1 the connect-start task, and any other kind the connect-failure
 * task.
 */
package com.dalsaria.aw01.services.bluetooth.core.earphone;

/**
 * Lambda 替代类 — EarphoneSocketConnectBridge 无参 Runnable（kind 决定语义）
 */
public final class EarphoneSocketRunnable implements Runnable {

    public final int kind;
    public final EarphoneSocketConnectBridge bridge;

    public EarphoneSocketRunnable(EarphoneSocketConnectBridge bridge, int kind) {
        this.kind = kind;
        this.bridge = bridge;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                EarphoneSocketConnectBridge.runConnectSuccessTask(bridge);
                break;
            case 1:
                EarphoneSocketConnectBridge.runConnectStartTask(bridge);
                break;
            default:
                EarphoneSocketConnectBridge.runConnectFailTask(bridge);
                break;
        }
    }
}
