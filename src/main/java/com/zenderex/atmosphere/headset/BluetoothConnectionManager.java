/*
 * Contract for keeping a CAB GATT link alive: schedule a reconnect after a delay, register a
 * listener for global connection changes, and tear everything down.
 */
package com.zenderex.atmosphere.headset;

import com.dalsaria.aw01.services.bluetooth.core.listener.IBluetoothGlobalConnectChangedListener;

/**
 * [BluetoothConnectionManager]：CAB GATT 连接与 BLE 监听生命周期。
 */
public interface BluetoothConnectionManager {

    /** 延迟后重试连接 CAB GATT */
    void retryCabGattConnect(long delayMs);

    void destroy();
    void registerCmdBle(IBluetoothGlobalConnectChangedListener iBluetoothGlobalConnectChangedListener);
}
