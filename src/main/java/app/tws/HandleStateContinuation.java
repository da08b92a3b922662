/*
 * Resume state for BleController.reconnectEarphoneChannels: it keeps the values that function
 * needs across suspension and re-enters it when resumed.
 */
package app.tws;

import com.galtavo.entity.devices.TwsDeviceState;

public final class HandleStateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public TwsDeviceState deviceState;
    public String btMac;
    public int label;
    public BleController tracker;
    public final BleController owner;

    public HandleStateContinuation(BleController bleController, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = bleController;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // The top bit of label is set before re-entry, and the function is called again with null
        // as its second argument and this object as the continuation.
        this.label |= Integer.MIN_VALUE;
        return BleController.reconnectEarphoneChannels(this.owner, null, this);
    }
}
