/*
 * Saved suspension state for DevicePairingController.bindDevice, keeping the controller,
 * application, Bluetooth device and device info across suspension. invokeSuspend stores the
 * resumed value, flags label with the sign bit and calls bindDevice again with itself as the
 * continuation.
 */
package app.ble.connect;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

import com.galtavo.entity.devices.DevicesInfoBean;

public final class DeviceBindContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public DevicePairingController savedController;
    public Application application;
    public BluetoothDevice bluetoothDevice;
    public DevicesInfoBean devicesInfo;
    public int label;
    public Object result;
    public final DevicePairingController owner;

    public DeviceBindContinuation(DevicePairingController owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.bindDevice(null, this);
    }
}
