/*
 * Runs one of two deferred earphone tasks, chosen by kind, from four untyped operands. Kind 0
 * handles an OTA retry state on an EarphoneOtaCoordinator. Any other kind runs a reconnect task on
 * an EarphoneSocketConnectBridge for a device, callback holder and OTA manager.
 */
package com.dalsaria.aw01.services.bluetooth.core.earphone;

import android.bluetooth.BluetoothDevice;

import com.dalsaria.aw01.services.bluetooth.core.entity.BluetoothDeviceCompat;
import com.dalsaria.aw01.services.bluetooth.core.holder.BluetoothCallbackHolder;
import com.dalsaria.aw01.services.bluetooth.core.ota.EarphoneOtaManager;

import java.io.Serializable;

/**
 * Lambda 替代类 — Earphone Socket 连接 / OTA / 重连等异步 Runnable
 */
public final class EarphoneConnectRunnable implements Runnable {

    public final int kind;

    /**
     * The field names fit only the reconnect case. For kind 0, owner is the coordinator, device
     * holds the retry policy, holder holds the BluetoothDeviceCompat and manager holds a String.
     */
    public final Object owner;
    public final Object device;
    public final Serializable holder;
    public final Object manager;

    public EarphoneConnectRunnable(Object owner, Object device, Serializable holder, Object manager, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.device = device;
        this.holder = holder;
        this.manager = manager;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                EarphoneOtaCoordinator.handleRetryOtaState((EarphoneOtaCoordinator) owner,
                        (EarphoneOtaCoordinator.OtaRetryPolicy) device,
                        (BluetoothDeviceCompat) holder, (String) manager);
                break;
            default:
                EarphoneSocketConnectBridge.runReconnectTask((EarphoneSocketConnectBridge) owner,
                        (BluetoothDevice) device,
                        (BluetoothCallbackHolder) holder,
                        (EarphoneOtaManager) manager);
                break;
        }
    }
}
