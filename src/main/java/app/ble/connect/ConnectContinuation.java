/*
 * Saved suspension state for DeviceHelper.connectDevice: the helper, adapter, context, address and
 * device are kept across suspension. invokeSuspend stores the resumed value, flags label with the
 * sign bit, and calls connectDevice again with itself as the continuation.
 */
package app.ble.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

public final class ConnectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public DeviceHelper savedHelper;
    public BluetoothAdapter adapter;
    public Context context;
    public String address;
    public BluetoothDevice device;
    public int label;
    public Object result;
    public final DeviceHelper owner;

    public ConnectContinuation(DeviceHelper owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.connectDevice(null, null, null, this);
    }
}
