/*
 * Resume state for PairingHost.getDeviceInfo; invokeSuspend stores the delivered result and
 * re-enters that method through the final owner field.
 */
package headset.state;

public final class DeviceInfoContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public PairingHost outer;
    public final PairingHost owner;
    public int label;

    public DeviceInfoContinuation(PairingHost owner, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Passes false as the first argument on re-entry.
        return this.owner.getDeviceInfo(false, this);
    }
}
