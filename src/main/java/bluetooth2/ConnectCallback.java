/*
 * Bridges ConnectionListener events to the caller's lambdas and writes a code into the shared
 * static BluetoothMode.status: 2 while connecting, 3 when connected, -1 on disconnect and -2 on
 * failure. Disconnect and failure are handled only when the event's device address matches the
 * device given at construction. Connecting and connected events are accepted for any device.
 */
package bluetooth2;

import android.bluetooth.BluetoothDevice;

import callback.ConnectionListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import org.dalsaria.android.core.communication.BluetoothMode;

/**
 * 连接状态回到
 */
public final class ConnectCallback implements ConnectionListener {


    public final BluetoothDevice device;

    public final Function0<Unit> onError;

    public final Function0<Unit> onConnected;

    public final Function0<Unit> onDisconnected;

    public ConnectCallback(BluetoothDevice bluetoothDevice, Function0<Unit> onConnected, Function0<Unit> onError, Function0<Unit> onDisconnected) {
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
        BluetoothMode.status = 3;
        onConnected.invoke();
    }

    /**
     * 连接已断开
     */
    @Override
    public final void disconnected(BluetoothDevice bluetoothDevice) {
        // Matching is by address, so a different BluetoothDevice object for the same hardware
        // still counts, while events for other devices leave status untouched.
        if (Intrinsics.areEqual(bluetoothDevice.getAddress(), device.getAddress())) {
            BluetoothMode.status = -1;
            onDisconnected.invoke();
        }
    }

    /**
     * 链接错误
     */
    @Override
    public final void failed(BluetoothDevice bluetoothDevice) {
        if (Intrinsics.areEqual(bluetoothDevice.getAddress(), device.getAddress())) {
            BluetoothMode.status = -2;
            onError.invoke();
        }
    }

    @Override
    public final void connecting(BluetoothDevice bluetoothDevice) {
        BluetoothMode.status = 2;
    }
}
