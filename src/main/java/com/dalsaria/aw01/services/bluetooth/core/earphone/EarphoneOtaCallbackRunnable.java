/*
 * Defers an OTA pause or interrupt callback on an EarphoneOtaCallbackBridge. The code and message
 * are captured when the object is built. Kind 0 reports a pause, and any other kind reports an
 * interrupt.
 */
package com.dalsaria.aw01.services.bluetooth.core.earphone;

/**
 * Lambda 替代类 — EarphoneOtaCallbackBridge 需传参数的 Runnable
 */
public final class EarphoneOtaCallbackRunnable implements Runnable {

    public final int kind;
    public final EarphoneOtaCallbackBridge bridge;
    public final int code;
    public final String message;

    public EarphoneOtaCallbackRunnable(EarphoneOtaCallbackBridge bridge, int code, String message, int kind) {
        this.kind = kind;
        this.bridge = bridge;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                bridge.callbackOtaPause(code, message);
                break;
            default:
                bridge.callbackOtaInterrupt(code, message);
                break;
        }
    }
}
