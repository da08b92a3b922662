/*
 * Saved suspension state for DevicePairingController.bindAllDevices; iterator keeps its position,
 * and devicesInfo and source survive across suspension. invokeSuspend stores the resumed value,
 * flags the sign bit of label and calls bindAllDevices again with itself.
 */
package app.ble.connect;

import com.galtavo.entity.devices.DevicesInfoBean;

import java.util.Iterator;

public final class DeviceListContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public DevicePairingController savedController;
    public DevicesInfoBean devicesInfo;
    public Iterator iterator;
    public int label;
    public Object result;
    public final DevicePairingController owner;
    public kotlin.jvm.functions.Function2 source;

    public DeviceListContinuation(DevicePairingController owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.bindAllDevices(null, null, this);
    }
}
