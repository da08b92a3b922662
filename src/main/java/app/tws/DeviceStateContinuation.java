/*
 * Holds the saved state of a suspended TwsConnectionController.refreshState call: the controller,
 * a device state, a string, a connection type, the resumed result and the label. On resume,
 * invokeSuspend stores the result, sets the top bit of label and calls refreshState again, passing
 * null as the first argument and itself as the continuation.
 */
package app.tws;

import com.galtavo.entity.devices.TwsDeviceState;

import app.device.adaptation.ConnectionType;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeviceStateContinuation extends ContinuationImpl {

    public TwsConnectionController owner;
    public TwsDeviceState deviceState;
    public String value;
    public ConnectionType connectionType;
    public Object result;
    public int label;
    public final TwsConnectionController this$0;

    public DeviceStateContinuation(TwsConnectionController controller, Continuation continuation) {
        super(continuation);
        this.this$0 = controller;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshState(null, this);
    }
}
