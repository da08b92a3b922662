/*
 * Saved suspension state for DevicePairingController.handleBondResult, keeping the controller and
 * device info. On resume it stores the value, flags the sign bit of label and re-enters
 * handleBondResult with false, null and itself.
 */
package app.ble.connect;

import com.galtavo.entity.devices.DevicesInfoBean;

public final class DeviceInfoContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public DevicePairingController savedController;
    public DevicesInfoBean devicesInfo;
    public int label;
    public Object result;
    public final DevicePairingController owner;

    public DeviceInfoContinuation(DevicePairingController owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleBondResult(false, null, this);
    }
}
