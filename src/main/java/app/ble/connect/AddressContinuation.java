/*
 * Saved suspension state for DeviceHelper.connectProfile; invokeSuspend keeps the resumed value in
 * result and calls connectProfile again with itself as the continuation.
 */
package app.ble.connect;

public final class AddressContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String address;
    public int label;
    public String name;
    public Object result;
    public final DeviceHelper owner;

    public AddressContinuation(DeviceHelper owner, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit flags a resumed call rather than a fresh one.
        this.label |= Integer.MIN_VALUE;
        return this.owner.connectProfile(0, null, null, null, null, null, this);
    }
}
