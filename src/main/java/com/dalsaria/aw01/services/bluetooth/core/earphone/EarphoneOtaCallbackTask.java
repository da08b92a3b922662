/*
 * Defers a no-argument OTA progress callback on an EarphoneOtaCallbackBridge. Kind 0 reports
 * success, kind 1 reports start, and any other kind reports that the OTA is running.
 */
package com.dalsaria.aw01.services.bluetooth.core.earphone;

/**
 * Lambda 替代类 — EarphoneOtaCallbackBridge 无参 Runnable（kind 决定语义）
 */
public final class EarphoneOtaCallbackTask implements Runnable {

    public final int kind;
    public final EarphoneOtaCallbackBridge bridge;

    public EarphoneOtaCallbackTask(EarphoneOtaCallbackBridge bridge, int kind) {
        this.kind = kind;
        this.bridge = bridge;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                bridge.callbackOtaSuccess();
                break;
            case 1:
                bridge.callbackOtaStart();
                break;
            default:
                bridge.callbackOtaRunning();
                break;
        }
    }
}
