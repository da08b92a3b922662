/*
 * Saved suspension state that resumes through the static DevicePairingController.bondDevice,
 * passing owner and itself. The controller and callback persist across suspension, and the sign
 * bit of label marks the resumed call.
 */
package app.ble.connect;

public final class DeviceConnectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public DevicePairingController savedController;
    public fj.p_2 callback;
    public int label;
    public Object result;
    public final DevicePairingController owner;

    public DeviceConnectContinuation(DevicePairingController owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return DevicePairingController.bondDevice(this.owner, null, this);
    }
}
