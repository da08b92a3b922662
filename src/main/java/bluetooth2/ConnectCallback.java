package bluetooth2;

import android.bluetooth.BluetoothDevice;

import callback.ConnectionListener;

import functions.Action;

import kotlin.jvm.internal.Intrinsics;

import org.dalsaria.android.core.communication.BluetoothMode;

/**
 * 连接状态回到
 */
public final class ConnectCallback implements ConnectionListener {


    /**
     * disconnected and failed only act for this device's address; connecting and connected act for
     * any device.
     */
    public final BluetoothDevice device;

    public final Action onError;

    public final Action onConnected;

    public final Action onDisconnected;

    public ConnectCallback(BluetoothDevice bluetoothDevice, Action onConnected, Action onError, Action onDisconnected) {
        this.onConnected = onConnected;
        this.device = bluetoothDevice;
        this.onError = onError;
        this.onDisconnected = onDisconnected;
    }

    /**
     * 连接已建立
     */
    @Override
    public final void connected(BluetoothDevice bluetoothDevice) {
        // State codes used here: 2 connecting, 3 connected, -1 disconnected, -2 failed.
        BluetoothMode.connectionState = 3;
        onConnected.invoke();
    }

    /**
     * 连接已断开
     */
    @Override
    public final void disconnected(BluetoothDevice bluetoothDevice) {
        // Only when c.d holds for the two addresses, so events from other devices are ignored.
        if (Intrinsics.areEqual(bluetoothDevice.getAddress(), device.getAddress())) {
            BluetoothMode.connectionState = -1;
            onDisconnected.invoke();
        }
    }

    /**
     * 链接错误
     */
    @Override
    public final void failed(BluetoothDevice bluetoothDevice) {
        if (Intrinsics.areEqual(bluetoothDevice.getAddress(), device.getAddress())) {
            BluetoothMode.connectionState = -2;
            onError.invoke();
        }
    }

    @Override
    public final void connecting(BluetoothDevice bluetoothDevice) {
        BluetoothMode.connectionState = 2;
    }
}
