package com.clj.fastble.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for FastBle (not served by any registry): one GATT connection to one device, over Android's
 * BluetoothDevice.connectGatt. It reports success once the services are discovered, retries a failed attempt
 * as configured, gives up after the connect timeout, and hands characteristic notifications to their callbacks.
 * Callbacks run on the main thread.
 */
@SuppressLint("MissingPermission")
public class BleBluetooth extends BluetoothGattCallback {
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final Handler main = new Handler(Looper.getMainLooper());
    private final BleDevice device;
    private final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
    private final Map<UUID, BleNotifyCallback> pendingNotify = new HashMap<>();
    private BleGattCallback callback;
    private BluetoothGatt gatt;
    private boolean connected;
    private boolean connecting;
    private boolean activeDisconnect;
    private int retriesLeft;
    private final Runnable timeout = this::onTimeout;

    private final Runnable onGone;
    private Context context;
    private long retryInterval;
    private long timeoutMillis;

    /** onGone runs when the connection fails for good or drops, so that the manager forgets it. */
    public BleBluetooth(BleDevice device, Runnable onGone) {
        this.device = device;
        this.onGone = onGone;
    }

    public BleDevice getDevice() {
        return device;
    }

    public BluetoothGatt getBluetoothGatt() {
        return gatt;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /** Later connection events no longer reach the caller's callback. */
    public void removeConnectGattCallback() {
        callback = null;
    }

    public void connect(Context context, BleGattCallback callback, int retries, long retryInterval, long timeoutMillis) {
        this.context = context;
        this.callback = callback;
        this.retriesLeft = retries;
        this.retryInterval = retryInterval;
        this.timeoutMillis = timeoutMillis;
        connecting = true;
        activeDisconnect = false;
        if (callback != null) callback.onStartConnect();
        attempt();
    }

    private void attempt() {
        main.removeCallbacks(timeout);
        main.postDelayed(timeout, timeoutMillis);
        // autoConnect is always false here, whereas FastBle passes the scan rule's autoConnect
        // flag to connectGatt.
        gatt = device.getDevice().connectGatt(context, false, this, android.bluetooth.BluetoothDevice.TRANSPORT_LE);
    }

    private void onTimeout() {
        if (!connecting) return;
        fail(new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"), BluetoothGatt.GATT_FAILURE);
    }

    private void fail(BleException exception, int status) {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        if (retriesLeft > 0) {
            retriesLeft--;
            main.postDelayed(this::attempt, retryInterval);
            return;
        }
        main.removeCallbacks(timeout);
        connecting = false;
        onGone.run();
        if (callback != null) callback.onConnectFail(device, exception);
    }

    public void disconnect() {
        activeDisconnect = true;
        if (gatt != null) gatt.disconnect();
    }

    public void destroy() {
        main.removeCallbacks(timeout);
        connected = false;
        connecting = false;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    public void notify(UUID service, UUID characteristic, BleNotifyCallback notifyCallback) {
        BluetoothGattCharacteristic found = gatt == null || gatt.getService(service) == null ? null
                : gatt.getService(service).getCharacteristic(characteristic);
        if (found == null || (found.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                | BluetoothGattCharacteristic.PROPERTY_INDICATE)) == 0) {
            notifyCallback.onNotifyFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support notify!"));
            return;
        }
        BluetoothGattDescriptor descriptor = found.getDescriptor(CLIENT_CONFIG);
        if (!gatt.setCharacteristicNotification(found, true)) {
            notifyCallback.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "gatt setCharacteristicNotification fail"));
            return;
        }
        // A characteristic without a client config descriptor counts as subscribed here, where
        // FastBle reports a notify failure.
        if (descriptor == null) {
            notifyCallbacks.put(characteristic, notifyCallback);
            notifyCallback.onNotifySuccess();
            return;
        }
        // No operate timeout is set. If onDescriptorWrite never comes, the callback hears nothing,
        // where FastBle would report a timeout failure.
        pendingNotify.put(characteristic, notifyCallback);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!gatt.writeDescriptor(descriptor)) {
            pendingNotify.remove(characteristic);
            notifyCallback.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "gatt writeDescriptor fail"));
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        main.post(() -> {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                this.gatt = gatt;
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (connected) {
                    connected = false;
                    notifyCallbacks.clear();
                    gatt.close();
                    onGone.run();
                    if (callback != null) callback.onDisConnected(activeDisconnect, device, gatt, status);
                } else if (connecting) {
                    fail(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status=" + status), status);
                }
            }
        });
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        main.post(() -> {
            if (!connecting) return;
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail(new BleException(BleException.ERROR_CODE_GATT, "discover services fail, status=" + status), status);
                return;
            }
            main.removeCallbacks(timeout);
            connecting = false;
            connected = true;
            if (callback != null) callback.onConnectSuccess(device, gatt, status);
        });
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        UUID characteristic = descriptor.getCharacteristic().getUuid();
        main.post(() -> {
            BleNotifyCallback notifyCallback = pendingNotify.remove(characteristic);
            if (notifyCallback == null) return;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                notifyCallbacks.put(characteristic, notifyCallback);
                notifyCallback.onNotifySuccess();
            } else {
                notifyCallback.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "notify descriptor write fail, status=" + status));
            }
        });
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        BleNotifyCallback notifyCallback = notifyCallbacks.get(characteristic.getUuid());
        if (notifyCallback != null) main.post(() -> notifyCallback.onCharacteristicChanged(value));
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
    }
}
